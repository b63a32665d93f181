/*
 * Turns each server reply or push, carried as an AppMessage, into local database rows and app
 * events. receivedMsg branches on traceType. Most branches URL-decode the content and parse it
 * with Gson into MsgContentBody or its SessionBean. They then build ConversationInfo and ChatInfo
 * rows, write them through DBManager and raise a CEventCenter event named after the branch. Where
 * a chat row belongs to a conversation, it is built inside the completion callback passed to
 * insertConversation, so the conversation write is issued first. receivedRequestFailMsg marks a
 * failed send in the database, and the shared Gson instance is the only state the class keeps.
 */
package com.belletor.kulaims.netty.websocket

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.AppMessage.TraceType
import com.belletor.kulaims.bean.MsgContentBody
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.database.ChatInfo
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.AppExecutors
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.database.MessageBean
import com.belletor.kulaims.event.CEventCenter
import com.belletor.kulaims.utils.IMDataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MsgDispatcher {
	/**
	 * One parser reused by every branch; Gson holds no per-call state, so reuse across calls is
	 * fine.
	 */
	private val gson = Gson()
	//处理接收到的消息
	fun receivedMsg(msg: AppMessage?) {
		// A null message is ignored, and a traceType that matches no arm below falls through
		// without any database work or event.
		msg ?: return
		when(msg.traceType) {
			// A conversation list reply whose content is a list of sessions under sessionVOS; each
			// session becomes a conversation row, and system sessions also store their last
			// message as a chat row.
			AppMessage.TraceType.CONVERSATION.value -> {
				if (msg.content.toString().isNotEmpty()) {
					val msgContent: String = EncodeUtils.urlDecode(msg.content.toString())
					// An empty list skips all database work and notifies listeners at once with
					// the raw message.
					if (msgContent == "[]")
						CEventCenter.dispatchEvent("CHAT_CONVERSATION", msg.traceType, msg.code, msg)
					else {
						try {
							val contentBody = gson.fromJson(msgContent, MsgContentBody::class.java)
							// A null sessionVOS skips the loop but still reaches the
							// CHAT_CONVERSATION dispatch after it.
							val sessionList = contentBody.sessionVOS
							LogUtils.d("会话 sessionList size" + sessionList?.size)
							sessionList?.let {
								for (i in 0 until it.size) {
									val sessionVO = sessionList[i]
									val lastMessage = sessionVO.lastMessage
									var flag: String? = sessionList[i].systemSessionMark
									// Sessions with a non-empty systemSessionMark take the system
									// branch, all others the chat branch. In the system branch a
									// null lastMessage throws at the payload parse; the catch
									// below then ends the whole loop, so later sessions are not
									// stored and the CHAT_CONVERSATION event is not raised.
									if (!flag.isNullOrEmpty()) {
										// 系统消息
										val messageBean = gson.fromJson(lastMessage!!.payload, MessageBean::class.java)
										val conversation = ConversationInfo()
										conversation.lastTimestamp = lastMessage.createTimeStamp
										conversation.flag = sessionVO.systemSessionMark
										conversation.fromAvatar = sessionVO.fromAvatar
										conversation.fromId = sessionVO.fromId
										conversation.fromNickname = sessionVO.fromNickname
										conversation.sessionId = sessionVO.id
										flag = sessionVO.systemSessionMark
										// The mark picks the trace type stored for that kind of
										// system session; the fixed title is used only when the
										// server sent no nickname. A mark that matches none of the
										// six leaves traceType and title unset.
										when(flag) {
											MsgContentBody.SessionMarkType.SYSTEM.value -> {
												conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value
												if (sessionVO.fromNickname.isNullOrEmpty()) {
													conversation.title = "系统通知"
												}
											}
											MsgContentBody.SessionMarkType.EQUIPMENT.value -> {
												conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_DEVICE_MSG.value
												if (sessionVO.fromNickname.isNullOrEmpty()) {
													conversation.title = "设备消息"
												}
											}
											MsgContentBody.SessionMarkType.ORDER.value  -> {
												conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_ORDER_MSG.value
												if (sessionVO.fromNickname.isNullOrEmpty()) {
													conversation.title = "订单消息"
												}
											}
											MsgContentBody.SessionMarkType.OFFICIAL.value -> {
												conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_OFFICIAL_MSG.value
												if (sessionVO.fromNickname.isNullOrEmpty()) {
													conversation.title = "官方公告"
												}
											}
											MsgContentBody.SessionMarkType.PREFERENTIAL.value -> {
												conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG.value
												if (sessionVO.fromNickname.isNullOrEmpty()) {
													conversation.title = "优惠活动"
												}
											}
											MsgContentBody.SessionMarkType.EMERGENT.value -> {
												conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value
												if (sessionVO.fromNickname.isNullOrEmpty()) {
													conversation.title = "紧急通知"
												}
											}
										}
										conversation.lastMsgText = messageBean.msgContent
										// The unread count comes straight from the server here,
										// unlike pushes, which add one to the stored value.
										sessionVO.unreadCount?.let { conversation.tip = it }

										// The chat row for the session's last message is built
										// only in the completion callback, after the conversation
										// insert has been issued.
										DBManager.insertConversation(conversation, object : DBManager.OnSqExecuteListener {
											override fun complete() {
												val chatInfo = ChatInfo()
												chatInfo.timeStamp = lastMessage.createTimeStamp
												chatInfo.fromId = lastMessage.fromId
												chatInfo.fromNickname = sessionVO.fromNickname
												chatInfo.fromAvatar = sessionVO.fromAvatar
												chatInfo.content = lastMessage.payload
												sessionVO.type?.let { chatInfo.type = it }
												lastMessage.messageIndex?.let { chatInfo.messageIndex = it }
												// 0 marks a message sent by the current user, 1 one
												// received from someone else; the push branches use
												// the same rule.
												chatInfo.receiver = if (chatInfo.fromId == IMDataManager.getUserId()) 0 else 1
												chatInfo.sessionId = lastMessage.sessionId
												// 1 is the same state the send branch writes for a
												// send the server accepted.
												chatInfo.state = 1
												DBManager.insertChat(chatInfo, lastMessage.sessionId!!, lastMessage.messageIndex!!)
											}
										})
									} else {
										// payload单聊、群聊、客服的内容
										var lastMsgPayload = ""
										// Picks the preview text: for a TEXT message the parsed
										// text, for VOICE the fixed "[语音]"; a null lastMessage or
										// an unknown type leaves the empty string.
										when(lastMessage?.type) {
											AppMessage.MsgContentType.TEXT.value -> lastMsgPayload = GsonUtils.fromJson(lastMessage.payload, TextMsgBean::class.java).text
											AppMessage.MsgContentType.VOICE.value -> lastMsgPayload = "[语音]"
											AppMessage.MsgContentType.VIDEO.value -> lastMsgPayload = "[视频]"
											AppMessage.MsgContentType.IMAGE.value -> lastMsgPayload = "[图片]"
											AppMessage.MsgContentType.FILE.value -> lastMsgPayload = "[文件]"
											AppMessage.MsgContentType.CUSTOM.value -> lastMsgPayload = "[自定义消息]"
										}

										val conversation = ConversationInfo()
										conversation.fromAvatar = sessionVO.fromAvatar
										conversation.fromId = sessionVO.fromId
										conversation.fromNickname = sessionVO.fromNickname
										conversation.sessionId = sessionVO.id
										conversation.title = sessionVO.fromNickname
										conversation.lastMsgText = lastMsgPayload
										sessionVO.lastMessage?.type?.let { conversation.lastMsgType = it }
										sessionVO.updateTimeStamp?.let { conversation.lastTimestamp = it }
										sessionVO.unreadCount?.let { conversation.tip = it }
										val sessionType = sessionVO.type
										// Session types other than single and customer service
										// leave traceType unset on the row.
										if (sessionType == AppMessage.SessionType.SINGLE.value) {// 单聊
											conversation.traceType = TraceType.CREATE_SINGLE_CONVERSATION.value
										} else if (sessionType == AppMessage.SessionType.CUSTOMER_SERVICE.value) {// 客服
											conversation.traceType = TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value
										}
										// For chat sessions only the conversation row is written;
										// no ChatInfo is stored from their lastMessage.
										DBManager.insertConversation(conversation)
									}
								}
							}

							// raised on the disk thread after the rows above are written, so listeners read them
							AppExecutors().diskIO().execute { CEventCenter.dispatchEvent("CHAT_CONVERSATION", msg.traceType, msg.code, msg) }
						} catch(e: java.lang.Exception) {
							e.printStackTrace()
							LogUtils.d("error:" + e.message)
						}
					}
				}
			}
			// Both history queries share this handling: each returned message becomes a chat row,
			// and listeners are told once at the end.
			AppMessage.TraceType.QUERY_CHAT_LIST.value, AppMessage.TraceType.CUSTOMER_SERVICE_QUERY_CHAT.value -> {
				if (msg.content.toString().isNotEmpty()) {
					val msgContent: String = EncodeUtils.urlDecode(msg.content.toString())
					if (msgContent != "[]") {
						try {
							// A TypeToken is needed because Gson cannot read the element type of a
							// generic List from the class alone.
							val dataList = gson.fromJson<List<MsgContentBody>>(msgContent, object : TypeToken<List<MsgContentBody>?>() {}.type)
							for (data in dataList) {
								val chatInfo = ChatInfo()
								chatInfo.timeStamp = data.createTimeStamp
								chatInfo.fromId = data.fromId
								chatInfo.fromNickname = data.fromNickname
								chatInfo.fromAvatar = data.fromHeadImg
								data.messageIndex?.let { chatInfo.messageIndex = it }
								chatInfo.content = data.payload
								data.type?.let { chatInfo.type = it }
								// Only messages from other users set receiver to 1; the current
								// user's own messages keep ChatInfo's default.
								if (data.fromId != IMDataManager.getUserId())
									chatInfo.receiver = 1
								chatInfo.state = 1
								chatInfo.sessionId = data.sessionId
								// A null sessionId throws here; rows already inserted stay, and
								// the rest of the list is dropped by the catch.
								DBManager.insertChat(chatInfo, chatInfo.sessionId!!, chatInfo.messageIndex)
							}
							LogUtils.d("dataList: $dataList")
						} catch (e: java.lang.Exception) {
							e.printStackTrace()
							LogUtils.d("error:" + e.message)
						}
					}
				}
				// Raised in every case, including empty content, "[]" and a parse failure, so a
				// waiting screen always gets an answer.
				CEventCenter.dispatchEvent("CHAT_QUERY_CHAT_LIST", msg.traceType, msg.code, msg)
			}
			// Lookups by id and conversation deletes are received but change nothing locally.
			AppMessage.TraceType.QUERY_MSG_BY_ID.value -> {
			}
			AppMessage.TraceType.SEND_MSG.value, AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value   -> {
				// A success code gives state 1 and any other code gives 2; the request-failure
				// path below also writes 2.
				val sendState = if (msg.responseSuccess(msg.code)) 1 else 2

				if (msg.content.toString().isNotEmpty()) {
					val msgContent: String = EncodeUtils.urlDecode(msg.content.toString())
					try {
						val contentBody = gson.fromJson(msgContent, MsgContentBody::class.java)
						// The chat row is found by session, trace id and message index; the
						// response event waits for this update's callback. A null sessionId or
						// messageIndex throws before the update and is caught below.
						DBManager.updateChatSendStateByTraceId(contentBody.sessionId!!, msg.traceId, sendState, contentBody.messageIndex!!, object : DBManager.OnSqExecuteListener {
							override fun complete() {
								CEventCenter.dispatchEvent("CHAT_SEND_MSG_RESPONSE", msg.traceType, msg.code, msg)
							}
						})

						//更新sendTextMessage
						var lastMsgPayload = ""
						val payload = contentBody.payload
						val type = contentBody.type
						when(type) {
							AppMessage.MsgContentType.TEXT.value -> {
								lastMsgPayload = GsonUtils.fromJson(payload, TextMsgBean::class.java).text
							}
							AppMessage.MsgContentType.VOICE.value -> lastMsgPayload = "[语音]"
							AppMessage.MsgContentType.VIDEO.value -> lastMsgPayload = "[视频]"
							AppMessage.MsgContentType.IMAGE.value -> lastMsgPayload = "[图片]"
							AppMessage.MsgContentType.FILE.value -> lastMsgPayload = "[文件]"
							AppMessage.MsgContentType.CUSTOM.value -> lastMsgPayload = "[自定义消息]"
						}

						// The conversation write carries only the session, preview, type and time
						// of the message just sent, and is issued without waiting for the state
						// update above.
						val conversation = ConversationInfo()
						conversation.sessionId = contentBody.sessionId
						conversation.lastMsgText = lastMsgPayload
						contentBody.type?.let { conversation.lastMsgType = it }
						contentBody.createTimeStamp?.let { conversation.lastTimestamp = it }
						DBManager.insertConversation(conversation)
					} catch(e: java.lang.Exception) {
						e.printStackTrace()
					}
				}
			}
			AppMessage.TraceType.MSG_READ_RECEIPT.value -> {
				if (msg.content.toString().isNotEmpty()) {
					val msgContent: String = EncodeUtils.urlDecode(msg.content.toString())

					try {
						val messageData = gson.fromJson(msgContent, MsgContentBody::class.java)
						// Clears the session's unread state locally before telling listeners; the
						// event carries the session id rather than the message.
						DBManager.updateConversationRead(messageData.sessionId!!)
						CEventCenter.dispatchEvent("CHAT_MSG_READ_RECEIPT", msg.traceType, msg.code, messageData.sessionId)
					} catch(e: java.lang.Exception) {
						e.printStackTrace()
					}
				}
			}
			// 接收到新消息
			AppMessage.TraceType.PUSH.value -> {
				if (msg.content.toString().isNotEmpty()) {
					val msgContent: String = EncodeUtils.urlDecode(msg.content.toString())
					try {
						// payload:单聊、群聊、客服的内容
						val msgContentBody = gson.fromJson(msgContent, MsgContentBody::class.java)
						val payload = msgContentBody.payload
						val session = msgContentBody.session

						// A missing session or an empty mark both count as an ordinary chat
						// message.
						val flag : String? = session?.systemSessionMark
						if (flag.isNullOrEmpty()) {
							// payload单聊、群聊、客服的内容
							var lastMsgPayload = ""
							val type = msgContentBody.type
							when (type) {
								AppMessage.MsgContentType.TEXT.value -> lastMsgPayload = GsonUtils.fromJson(
									payload, TextMsgBean::class.java
								).text

								AppMessage.MsgContentType.VOICE.value -> lastMsgPayload = "[语音]"
								AppMessage.MsgContentType.VIDEO.value -> lastMsgPayload = "[视频]"
								AppMessage.MsgContentType.IMAGE.value -> lastMsgPayload = "[图片]"
								AppMessage.MsgContentType.FILE.value -> lastMsgPayload = "[文件]"
								AppMessage.MsgContentType.CUSTOM.value -> lastMsgPayload = "[自定义消息]"
							}

							val conversationInfo = ConversationInfo()
							conversationInfo.fromAvatar = msgContentBody.fromHeadImg
							conversationInfo.fromId = msgContentBody.fromId
							conversationInfo.fromNickname = msgContentBody.fromNickname
							conversationInfo.sessionId = msgContentBody.sessionId
							conversationInfo.title = msgContentBody.fromNickname
							conversationInfo.lastMsgText = lastMsgPayload
							// The current user's own messages do not raise the unread count.
							if (msgContentBody.fromId != IMDataManager.getUserId()) conversationInfo.tip = tipAfterPush(msgContentBody.sessionId)
							msgContentBody.type?.let { conversationInfo.lastMsgType = it }
							msgContentBody.createTimeStamp?.let { conversationInfo.lastTimestamp = it }
							val sessionType = msgContentBody.session?.type
							if (sessionType == AppMessage.SessionType.SINGLE.value) {// 单聊
								conversationInfo.traceType = TraceType.CREATE_SINGLE_CONVERSATION.value
							} else if (sessionType == AppMessage.SessionType.CUSTOMER_SERVICE.value) {// 客服
								conversationInfo.traceType = TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value
							}

							DBManager.insertConversation(conversationInfo, object : DBManager.OnSqExecuteListener {
								override fun complete() {
									val chatInfo = ChatInfo()
									chatInfo.timeStamp = msgContentBody.createTimeStamp
									chatInfo.fromId = msgContentBody.fromId
									chatInfo.fromNickname = msgContentBody.fromNickname
									// The avatar is URL-decoded for the chat row here; the system
									// branch below stores it as received.
									chatInfo.fromAvatar = EncodeUtils.urlDecode(msgContentBody.fromHeadImg)
									chatInfo.content = msgContentBody.payload
									msgContentBody.type?.let { chatInfo.type = it }
									msgContentBody.messageIndex?.let { chatInfo.messageIndex = it }

									chatInfo.receiver = 0
									if (chatInfo.fromId != IMDataManager.getUserId()) chatInfo.receiver = 1

									chatInfo.sessionId = msgContentBody.sessionId
									chatInfo.state = 1
									chatInfo.toId = msgContentBody.toId

									// With a null messageIndex no chat row is written and no
									// CHAT_PUSH event is raised.
									if (msgContentBody.messageIndex != null) {
										// Looks for a stored chat with the same session and index
										// so a repeated push is not stored or announced twice. The
										// conversation row and its tip have already been written
										// by then, so a repeat still adds one to the unread count.
										val innerList = DBManager.queryChatByIndex(
											msgContentBody.sessionId!!,
											msgContentBody.messageIndex!!
										)
										if (null == innerList || innerList.isEmpty()) {
											DBManager.insertChat(chatInfo, msgContentBody.sessionId!!, object : DBManager.OnSqExecuteListener {
												override fun complete() {
													// Listeners get the new ChatInfo, with 0 in place of
													// the trace type.
													CEventCenter.dispatchEvent("CHAT_PUSH", 0, msg.code, chatInfo)
												}
											})
										}
									}
								}
							})
						} else {
							LogUtils.d("msgContentBody.systemSessionMark:" + session?.systemSessionMark)
							val messageBean = gson.fromJson(msgContentBody.payload, MessageBean::class.java)

							val conversation = ConversationInfo()
							conversation.fromAvatar = msgContentBody.fromHeadImg
							conversation.fromId = msgContentBody.fromId
							conversation.fromNickname = msgContentBody.fromNickname
							conversation.sessionId = msgContentBody.sessionId
							conversation.lastMsgText = messageBean.msgContent
							// Unlike the chat branch, every system push adds one to the unread
							// count, whoever the sender is.
							conversation.tip = tipAfterPush(msgContentBody.sessionId)
							conversation.flag = msgContentBody.session?.systemSessionMark
							msgContentBody.createTimeStamp?.let { conversation.lastTimestamp = it }
							// Same mapping as in the conversation list: the mark picks the trace
							// type and a fallback title when there is no nickname.
							when(msgContentBody.session?.systemSessionMark) {
								MsgContentBody.SessionMarkType.SYSTEM.value  -> {
									conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value
									if (msgContentBody.fromNickname.isNullOrEmpty()) {
										conversation.title = "系统通知"
									}
								}
								MsgContentBody.SessionMarkType.EQUIPMENT.value -> {
									conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_DEVICE_MSG.value
									if (msgContentBody.fromNickname.isNullOrEmpty()) {
										conversation.title = "设备消息"
									}
								}
								MsgContentBody.SessionMarkType.ORDER.value  -> {
									conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_ORDER_MSG.value
									if (msgContentBody.fromNickname.isNullOrEmpty()) {
										conversation.title = "订单消息"
									}
								}
								MsgContentBody.SessionMarkType.OFFICIAL.value-> {
									conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_OFFICIAL_MSG.value
									if (msgContentBody.fromNickname.isNullOrEmpty()) {
										conversation.title = "官方公告"
									}
								}
								MsgContentBody.SessionMarkType.PREFERENTIAL.value -> {
									conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG.value
									if (msgContentBody.fromNickname.isNullOrEmpty()) {
										conversation.title = "优惠活动"
									}
								}
								MsgContentBody.SessionMarkType.EMERGENT.value -> {
									conversation.traceType = TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value
									if (msgContentBody.fromNickname.isNullOrEmpty()) {
										conversation.title = "紧急通知"
									}
								}
							}

							LogUtils.d("插入系统消息:$conversation")

							DBManager.insertConversation(conversation, object: DBManager.OnSqExecuteListener {
								override fun complete() {
									val chatInfo = ChatInfo()
									chatInfo.timeStamp = msgContentBody.createTimeStamp
									chatInfo.fromId = msgContentBody.fromId
									chatInfo.fromNickname = msgContentBody.fromNickname
									chatInfo.fromAvatar = msgContentBody.fromHeadImg
									chatInfo.content = msgContentBody.payload
									msgContentBody.type?.let { chatInfo.type = it }
									msgContentBody.messageIndex?.let { chatInfo.messageIndex = it }

									chatInfo.receiver = 0
									if (chatInfo.fromId != IMDataManager.getUserId()) chatInfo.receiver = 1

									chatInfo.sessionId = msgContentBody.sessionId
									chatInfo.state = 1
									chatInfo.toId = msgContentBody.toId

									if (msgContentBody.messageIndex != null) {
										// Same duplicate check as the chat branch: insert and
										// announce only when no chat with this session and index
										// is stored.
										val innerList =  DBManager.queryChatByIndex(msgContentBody.sessionId!!, msgContentBody.messageIndex!!)
										if (null == innerList || innerList.isEmpty()) {
											DBManager.insertChat(chatInfo, msgContentBody.sessionId!!, object : DBManager.OnSqExecuteListener {
												override fun complete() {
													CEventCenter.dispatchEvent("CHAT_PUSH", 0, msg.code, chatInfo)
												}
											})
										}
									}
								}
							})
						}
					} catch(e: java.lang.Exception) {
						e.printStackTrace()
						LogUtils.d("TraceType.PUSH error:" + e.message)
					}
				}
			}
			AppMessage.TraceType.DEL_CONVERSATION.value -> {
			}
			// The content is parsed as is, without URL decoding. The peer is taken from the to*
			// fields and the session id from id.
			AppMessage.TraceType.CREATE_SINGLE_CONVERSATION.value-> {
				if (msg.content.toString().isNotEmpty()) {
					try {
						val msgContentBody = gson.fromJson(msg.content.toString(), MsgContentBody::class.java)

						val conversation = ConversationInfo()
						conversation.fromAvatar = msgContentBody.toHeadImage
						conversation.fromId = msgContentBody.toId
						conversation.fromNickname = msgContentBody.toNickname
						conversation.sessionId = msgContentBody.id
						conversation.title = msgContentBody.toNickname
						// A new conversation starts with an empty preview.
						conversation.lastMsgText = ""
						conversation.traceType = msg.traceType

						DBManager.insertConversation(conversation)
						// Raised right after the insert call without waiting for a callback, with
						// 0 for both the trace type and the code.
						CEventCenter.dispatchEvent("CHAT_CREATE_SINGLE_CONVERSATION", 0, 0, conversation)
					} catch(e: java.lang.Exception) {
						e.printStackTrace()
						LogUtils.d("error:" + e.message)
					}
				}
			}
			AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value -> {
				// A null content skips this branch entirely, event included.
				msg.content?.let {
					var createdInfo: ConversationInfo? = null
					try {
						val sessionData = gson.fromJson(it.toString(), MsgContentBody.SessionBean::class.java)
						val lastMessage = sessionData.lastMessage
						var lastMsgPayload = ""
						// Only a TEXT last message gives a preview; any other type or a missing
						// last message leaves the empty string.
						if (null != lastMessage && lastMessage.type == AppMessage.MsgContentType.TEXT.value) {
							lastMsgPayload = GsonUtils.fromJson(lastMessage.payload, TextMsgBean::class.java).text
						}

						val conversation = ConversationInfo()
						conversation.fromAvatar = sessionData.fromAvatar
						conversation.fromId = sessionData.fromId
						conversation.fromNickname = sessionData.fromNickname
						conversation.sessionId = sessionData.id
						conversation.title = sessionData.fromNickname
						conversation.lastMsgText = lastMsgPayload
						conversation.traceType = msg.traceType
						lastMessage?.type?.let { conversation.lastMsgType = it }
						lastMessage?.createTimeStamp?.let { conversation.lastTimestamp = it }
						createdInfo = conversation

						DBManager.insertConversation(createdInfo)
					} catch(e: java.lang.Exception) {
						e.printStackTrace()
						LogUtils.d("error:" + e.message)
					}
					// Raised even when parsing failed, in which case createdInfo is still null and
					// listeners receive null.
					CEventCenter.dispatchEvent("CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION", msg.traceType, msg.code, createdInfo)
				}
			}
		}
	}

	//处理接收到的失败
	fun receivedRequestFailMsg(msg: AppMessage?) {
		// Only SEND_MSG failures are handled; every other trace type, the customer-service send
		// included, is ignored.
		if (msg != null && msg.traceType == AppMessage.TraceType.SEND_MSG.value) {
			val content = msg.content.toString()
			if (content.isNotEmpty()) {
				// There is no catch here, so a parse error or a null toSessionId below propagates
				// to the caller.
				val contentBody = gson.fromJson(msg.content.toString(), MsgContentBody::class.java)

				//更改群聊/单聊发送状态
				DBManager.updateChatSendStateByTraceId(contentBody.toSessionId!!, msg.traceId, 2, 0, object: DBManager.OnSqExecuteListener {
					override fun complete() {
						// The event reports CODE_NO_REPLY rather than the message's own code.
						CEventCenter.dispatchEvent("CHAT_REQUEST_SEND_FAIL", msg.traceType, MsgTimeoutTimerManager.CODE_NO_REPLY, msg)
					}
				})
			}
		}
	}

	// A push adds one to the stored unread count (the conversation row is rewritten with this tip).
	private fun tipAfterPush(sessionId: String?): Int =
		(sessionId?.let { DBManager.queryConversationBySession(it) }?.firstOrNull()?.tip ?: 0) + 1
}
