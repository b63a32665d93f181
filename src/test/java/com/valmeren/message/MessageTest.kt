/*
 * Shared helpers and Robolectric tests for the IM message screens. imConnected logs the agent
 * 10001 in, opens MainActivity and waits for one WebSocket handshake with ImServer. Each screen
 * opened through started is kept in opened and closed by imReleased, which also releases the IM.
 * Tests drive the conversation list, chats and system messages through their routes and send as
 * peer clients of ImServer. They check the rows shown, ImServer's unread counts and recorded
 * requests, and the database read through onDisk. settle and settleTo move the main looper's clock
 * while they poll.
 */
package com.valmeren.message

import com.solvevex.allloveagent.tapRow
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.imui.commons.models.IMessage
import com.belletor.kulaims.config.IMSConnectStatus
import com.belletor.kulaims.netty.websocket.NettyWebSocketIMS
import com.belletor.kulaims.database.ConversationInfo
import com.belletor.kulaims.database.DBManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.solvevex.allloveagent.ui.MainActivity
import com.valmeren.base.base.BaseWebActivity
import com.valmeren.base.util.RouteUtil
import com.valmeren.message.ui.chat.ChatActivity
import com.valmeren.message.ui.conversation.ConversationActivity
import com.valmeren.message.ui.messagedetail.MessageDetailActivity
import com.valmeren.message.entity.MessageListBean
import com.valmeren.message.ui.messagelist.MessageListActivity
import com.valmeren.message.ui.messagelist.MessageListAdapter
import com.valmeren.message.utils.IMModelUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import stubs.im.ImServer
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Session id of the chat between 10001 and 10002, used in conversation rows, pushes and database
 * queries.
 */
const val SESSION = "s-10001-10002"

private val gson = Gson()

/** The agent (10001) logged in on the main screen, which connects the IM to the stand-in server and opens its database. */
fun imConnected() {
    consentGiven()
    loggedInAs("13800000001", "agent1234")
    // Storage, microphone and camera are granted up front so media and voice features do not stop
    // at a prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    RouteUtil.jump("/app/app_main")
    // started also asserts that the route led to MainActivity.
    started(MainActivity::class.java)
    // the connection made now (the server's reset closes the one of a test before)
    awaitUntil("the IM connection") {
        // == 1 rather than >= 1, so a second handshake for 10001 keeps this waiting until
        // awaitUntil gives up.
        ImServer.handshakes("10001") == 1 && NettyWebSocketIMS.getInstance().getConnectStatus() == IMSConnectStatus.Connected
    }
}

/** awaitUntil, moving the main looper's clock on too (the screens post with delays). */
fun settle(what: String, condition: () -> Boolean) =
    awaitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

/** Waits (as [settle]) for [actual] to give [expected], and shows what it gave if it does not. */
fun <T> settleTo(expected: T, actual: () -> T) {
    // A timeout is swallowed so the assertEquals below fails instead and shows the last value
    // actual gave.
    runCatching { settle("$expected") { actual() == expected } }
    assertEquals(expected, actual())
}

/** The screens a test opened, closed after it (so their IM listeners go too). */
val opened = mutableListOf<ActivityController<*>>()

/** The intent of the activity the app started last, which is [type]. */
fun nextIntent(type: Class<*>): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also {
    // Fails when nothing was recorded (null component) or the next recorded start is another
    // activity.
    assertEquals(type.name, it?.component?.className)
}

/** The activity the app started last, of [type], created and resumed. */
fun <T : Activity> started(type: Class<T>): ActivityController<T> =
    Robolectric.buildActivity(type, nextIntent(type)).setup().also { opened += it }

/** Closes the screens opened and the IM. */
fun imReleased() {
    // Reversed so later screens close first; screens a test already destroyed are skipped so none
    // is destroyed twice.
    opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    opened.clear()
    IMModelUtil.release()
}

/**
 * One thread serves every onDisk call, so database reads run one at a time off the main thread.
 */
private val disk = Executors.newSingleThreadExecutor()

/** [block] off the main thread, as Room wants. */
fun <T> onDisk(block: () -> T): T = disk.submit(Callable(block)).get()

/** The conversation list, opened by its route. */
fun conversations(): ActivityController<ConversationActivity> {
    RouteUtil.jump("/message/conversation")
    return started(ConversationActivity::class.java)
}

@Suppress("UNCHECKED_CAST")
fun rows(list: Activity) = list.findViewById<RecyclerView>(R.id.rv_conversation).adapter as BaseQuickAdapter<ConversationInfo, *>

/**
 * Unread tip by session id; if two rows shared an id, the later row's tip would win.
 */
fun tips(list: Activity) = rows(list).data.associate { it.sessionId to it.tip }

/** The chat with 10002, opened from the conversation list. */
fun openChat(): ActivityController<ChatActivity> {
    val list = conversations().get()
    // The list fills after the activity starts, so the row is awaited and then tapped at its
    // current index.
    settle("the conversation") { rows(list).data.any { it.sessionId == SESSION } }
    list.findViewById<RecyclerView>(R.id.rv_conversation).tapRow(rows(list).data.indexOfFirst { it.sessionId == SESSION })
    return started(ChatActivity::class.java)
}

/**
 * payload is encoded to a JSON string again inside the message; type defaults to 1, the text type
 * the receive tests assert.
 */
fun textMessage(session: String, text: String, type: Int = 1) =
    gson.toJson(mapOf("toSessionId" to session, "type" to type, "payload" to gson.toJson(mapOf("text" to text))))

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    @Before
    fun connected() = imConnected()

    @After
    fun released() = imReleased()

    @Test
    fun conversationListFromHomeCountsUnreadMarksAllReadAndDeletes() {
        // After imConnected, MainActivity is the only screen open.
        val main = opened.single().get()
        main.findViewById<View>(com.solvevex.allloveagent.R.id.llTips).performClick()
        val list = started(ConversationActivity::class.java).get()
        val title = list.findViewById<TextView>(com.valmeren.base.R.id.tv_title)
        // 3 is the sum of the unread tips below: 2 in the chat and 1 system message.
        settleTo("消息(3)") { title.text.toString() }
        assertEquals(mapOf(SESSION to 2, "sys-10001" to 1), tips(list))

        // tv_action marks every conversation read, both on ImServer and in the database.
        list.findViewById<View>(com.valmeren.base.R.id.tv_action).performClick()
        settle("all read") { title.text.toString() == "消息" && listOf(SESSION, "sys-10001").all { ImServer.unread("10001", it) == 0 } }
        assertEquals(listOf(0, 0), onDisk { DBManager.queryAllConversation()!!.map { it.tip } })

        val rv = list.findViewById<RecyclerView>(R.id.rv_conversation)
        shadowOf(Looper.getMainLooper()).idle()
        // A long press opens a confirm dialog whose positive button deletes the conversation.
        rv.findViewHolderForAdapterPosition(rows(list).data.indexOfFirst { it.sessionId == SESSION })!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deletion is both a kind-8 request to ImServer and removal from the database; only the
        // system row remains.
        settle("the deletion") { ImServer.requests("10001", 8).size == 1 && onDisk { DBManager.queryConversationBySession(SESSION).isNullOrEmpty() } }
        assertEquals(listOf("sys-10001" to "系统通知"), rows(list).data.map { it.sessionId to it.title })
    }

    @Test
    fun pushesAddToUnreadAndTheChatsReadReceiptClearsIt() {
        val list = conversations().get()
        // Starts from the two unread messages the chat already has.
        settle("the list") { tips(list)[SESSION] == 2 }
        val peer = ImServer.Client("10002")
        // Each push raises the tip by one, to 3 then 4; waiting after each keeps the counts in
        // step.
        for (n in 3..4) {
            peer.send(3, textMessage(SESSION, "在吗$n"))
            settle("push $n") { tips(list)[SESSION] == n }
        }
        // the title's count comes a step after the rows' (read on the disk thread, then shown)
        settleTo("消息(5)") { list.findViewById<TextView>(com.valmeren.base.R.id.tv_title).text.toString() }

        list.findViewById<RecyclerView>(R.id.rv_conversation).tapRow(rows(list).data.indexOfFirst { it.sessionId == SESSION })
        started(ChatActivity::class.java)
        // Opening the chat sends a read receipt, which zeroes both the row's tip and ImServer's
        // unread count.
        settle("the read receipt") { tips(list)[SESSION] == 0 && ImServer.unread("10001", SESSION) == 0 }
        peer.close()
    }

    @Test
    fun textChatSendsAsTypedReceivesPagesBackAndRewritesThePreview() {
        val peer = ImServer.Client("10002")
        awaitUntil("the peer") { ImServer.online("10002") }
        for (n in 1..20) peer.send(3, textMessage(SESSION, "第${n}条")).also { peer.next(3) }
        // every push stored before the chat opens, so none of them reaches it as a new message too
        awaitUntil("the 20 pushes stored") { onDisk { DBManager.queryAllChatData(SESSION).size } == 20 }
        val controller = openChat()
        val chat = controller.get()
        val adapter = chat.mAdapter!!
        // 23 = the 20 pushes plus the three history messages stored when the chat opens.
        settle("the server's history stored") { onDisk { DBManager.queryAllChatData(SESSION).size } == 23 }
        // Only the 20 newest show, newest first, so row 0 holds the 20th push.
        settleTo(20 to "第20条") { adapter.messageList.size to adapter.messageList.firstOrNull()?.text } // the newest 20 shown
        // the pull-down gesture: the refresh layout calls its listener
        val refresh = chat.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(refresh) as OnRefreshListener).onRefresh(refresh)
        // The older page adds the remaining 3, the oldest of which the agent sent.
        settleTo(23) { adapter.messageList.size }
        assertEquals("小区的设备装好了吗", adapter.messageList.last().text)
        assertEquals(IMessage.MessageType.SEND_TEXT, adapter.messageList.last().type)

        // Quotes, +, =, spaces and % check that the text goes out and back with no change from
        // encoding.
        val typed = "他说\"好\" 1+1=2, 100% 50%off %41"
        chat.findViewById<EditText>(R.id.aurora_et_chat_input).setText(typed)
        chat.findViewById<View>(R.id.aurora_menuitem_ib_send).performClick()
        // Waits for the typed text at row 0 with state 1, the acked state.
        settle("the ack") { adapter.messageList[0].let { it.text == typed && it.state == 1 } }
        assertEquals("", chat.findViewById<EditText>(R.id.aurora_et_chat_input).text.toString())
        // The peer gets the message as a kind-7 frame whose payload text equals what was typed.
        val push = gson.fromJson(peer.next(7).content, JsonObject::class.java)
        assertEquals(typed, gson.fromJson(push["payload"].asString, JsonObject::class.java)["text"].asString)

        peer.send(3, textMessage(SESSION, "收到 a+b=c \"ok\""))
        settle("the reply") { adapter.messageList[0].text == "收到 a+b=c \"ok\"" }
        assertEquals(IMessage.MessageType.RECEIVE_TEXT, adapter.messageList[0].type)
        assertTrue(adapter.messageList[0].timeString.contains("\t"))
        settle("the reply shown") { chat.findViewById<RecyclerView>(R.id.msg_list).findViewHolderForAdapterPosition(0) != null }
        assertEquals("收到 a+b=c \"ok\"", chat.findViewById<RecyclerView>(R.id.msg_list).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.aurora_tv_msgitem_message).text.toString())
        // the reply at the left with its avatar first, the message sent before it at the right with its avatar last
        val messages = chat.findViewById<RecyclerView>(R.id.msg_list)
        fun avatar(position: Int) = messages.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.aurora_iv_msgitem_avatar)
        // A received row starts its avatar at the left edge; a sent row ends its avatar at its
        // parent's right edge.
        assertEquals(0, avatar(0).left)
        assertEquals((avatar(1).parent as View).width, avatar(1).right)

        controller.pause().stop().destroy()
        // After the chat is destroyed, the conversation's stored preview is the last reply.
        settle("the preview") { onDisk { DBManager.queryConversationBySession(SESSION)!![0].lastMsgText } == "收到 a+b=c \"ok\"" }
        peer.close()
    }

    @Test
    fun aSendWithoutAckFailsAndResendsWhenTapped() {
        val chat = openChat().get()
        val adapter = chat.mAdapter!!
        settle("the history") { adapter.messageList.size == 3 }
        // While 3 is in ImServer.silent, kind-3 requests get no answer, so the send gets no ack.
        ImServer.silent += 3
        chat.findViewById<EditText>(R.id.aurora_et_chat_input).setText("网络不好")
        chat.findViewById<View>(R.id.aurora_menuitem_ib_send).performClick()
        // 15 s of wall time pass before state 2, the failed state the resend button shows on, is
        // awaited.
        Thread.sleep(15_000)
        settle("the failure after the resends") { adapter.messageList[0].state == 2 }

        ImServer.silent -= 3
        val list = chat.findViewById<RecyclerView>(R.id.msg_list)
        settle("the resend button") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.aurora_ib_msgitem_resend)?.isShown == true }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.aurora_ib_msgitem_resend).performClick()
        // The resend adds a row, so 4 rows with the newest acked.
        settle("the resent message acked") { adapter.messageList.size == 4 && adapter.messageList[0].let { it.text == "网络不好" && it.state == 1 } }
        // Only one stored message holds the resent text.
        assertEquals(1, onDisk { DBManager.queryAllChatData(SESSION).count { it.content.contains("网络不好") } })
    }

    @Test
    fun systemMessagesListAndOpenByTheirJumpMethod() {
        // the seeded notice is stored from the main screen's conversation query only while it is the session's last message
        settle("the seeded notice stored") { onDisk { DBManager.queryAllChatData("sys-10001").size } == 1 }
        val system = ImServer.Client("system")
        awaitUntil("the system sender") { ImServer.online("system") }
        // Four notices titled 通知0 to 通知3: jump method 1 with no URL, 1 with a URL, 0 with a route,
        // and 2 with HTML.
        listOf("1" to "", "1" to "https://example.com/notice", "0" to "/app/app_main", "2" to "<p>维护<b>公告</b></p>").forEachIndexed { n, (method, url) ->
            system.send(3, gson.toJson(mapOf("toSessionId" to "sys-10001", "type" to 6, "payload" to gson.toJson(
                mapOf("msgTitle" to "通知$n", "msgContent" to "内容$n", "jumpMethod" to method, "jumpUrl" to url)))))
            system.next(3)
        }
        val list = conversations().get()
        // Five unread: the four notices sent plus the seeded one.
        settleTo(5) { tips(list)["sys-10001"] }
        list.findViewById<RecyclerView>(R.id.rv_conversation).tapRow(rows(list).data.indexOfFirst { it.sessionId == "sys-10001" })
        val notices = started(MessageListActivity::class.java).get()
        val rv = notices.findViewById<RecyclerView>(R.id.recycler_view_list)
        settleTo(5) { rv.adapter?.itemCount ?: 0 } // the four and the seeded one, which the main screen's conversation query stored
        settle("the read receipt") { ImServer.unread("10001", "sys-10001") == 0 }
        // Scrolls to the row first so its view holder exists before the click.
        fun tap(title: String) {
            val position = (rv.adapter as MessageListAdapter).data.indexOfFirst { (it as MessageListBean).data?.msgTitle == title }
            rv.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }

        tap("通知1")
        // Method 1 with a URL opens it in BaseWebActivity.
        assertEquals("https://example.com/notice", nextIntent(BaseWebActivity::class.java).getStringExtra("url"))
        tap("通知2")
        nextIntent(MainActivity::class.java)
        tap("通知3")
        val detail = started(MessageDetailActivity::class.java).get()
        assertEquals("通知3", detail.findViewById<TextView>(R.id.text_title).text.toString())
        // The HTML content is shown as text with its tags removed.
        assertEquals("维护公告", detail.findViewById<TextView>(R.id.text_content).text.toString().trim())
        tap("通知0")
        // Method 1 with an empty URL starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        system.close()
    }
}
