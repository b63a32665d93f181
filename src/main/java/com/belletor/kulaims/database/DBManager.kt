/*
 * Manages one shared app database and one per-user database, then runs conversation and
 * per-session message-table reads and writes against the per-user database. initDB must finish on
 * the disk executor first, because most methods reach the database through userDatabase and
 * several assume it is non-null. Conversation rows go through the DAO, but each session's messages
 * live in its own table, named from the sessionId, and are read and written with hand-built SQL.
 * Writes run on the disk executor and lock a DAO object, with an optional callback when done.
 * Reads run on the caller's thread and return whatever rows the SQL matched.
 */
package com.belletor.kulaims.database

import android.content.Context
import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils

/**
 * 数据库管理类
 */
object DBManager {
    /**
     * Set inside the initDB task, so it stays null until that background work runs; releaseDb
     * clears it again.
     */
    var appDatabase: AppDatabase? = null
    /**
     * Per-user database that holds the conversation table and every msg_ table; every method other
     * than initDB and releaseDb goes through it.
     */
    var userDatabase: CurrentUserDataBase? = null

    //数据库异步操作回调
    private var executeListener: OnSqExecuteListener? = null

    /**
     * 初始化数据库
     * 应用外部数据库
     * 应用内部数据库
     */
    fun initDB(context: Context, users: Users) {
        // The whole setup runs as one task on the disk executor, so initDB returns before either
        // database is assigned.
        AppExecutors().diskIO().execute {
            appDatabase = AppDatabase.getInstance(context, users = users)
            AppDatabase.insertData(appDatabase, users)
            // The file name embeds the user id; for example, userId 42 gives pl_ims_42_db, so each
            // signed-in user gets a separate file.
            userDatabase = CurrentUserDataBase.getInstance(context, "pl_ims_" + users.userId + "_db")
            // The queryAll result is only logged here.
            LogUtils.d("localData:" + appDatabase?.userDao()?.queryAll())
            //唤醒数据库，并创建库文件
            if (!userDatabase!!.isOpen) {
                // Opening the writable database creates the file, only when it is not open yet.
                userDatabase!!.openHelper.writableDatabase
            }
        }
    }

    /**
     * 查询所有会话
     */
    fun queryAllConversation(): List<ConversationInfo>? {
        // Runs on the caller's thread and gives null when userDatabase has not been assigned yet.
        return userDatabase?.conversationDao()?.queryAll()
    }

    /**
     * 删除指定会话
     */
    fun deleteConversation(conversationInfo: ConversationInfo) {
        // The conversation row is deleted before its message table is dropped. Both steps run
        // under the same lock that insertConversation takes.
        AppExecutors().diskIO().execute {
            // If the database is not ready yet, nothing is deleted and no error is raised.
            userDatabase?.let { database ->
                synchronized(database.conversationDao()!!){
                    //删除对应会话表信息
                    database.conversationDao()?.deleteConversationInfo(conversationInfo)
                    //删除对应消息表
                    database.deleteChatTable(database,convertChatTableName(conversationInfo.sessionId))
                }
            }
        }
    }

    /**
     * Lets Java callers leave out the listener argument.
     */
    @JvmOverloads
    fun insertConversation(conversationInfo: ConversationInfo, listener: OnSqExecuteListener? = null) {
        // The body runs on the disk executor, and the listener fires there as well, not on the
        // calling thread.
        AppExecutors().diskIO().execute {
            // Locks the object returned by conversationDao(), as deleteConversation does. The two
            // exclude each other only when that call gives back the same instance each time.
            synchronized(userDatabase?.conversationDao()!!) {
                // Either an empty result or a null one means the session is new and takes the
                // insert path.
                val localConversationInfoList = userDatabase?.conversationDao()?.queryConversationById(conversationInfo.sessionId)
                LogUtils.d("插入会话前查询本地：$localConversationInfoList")
                // For a new session, the incoming row is stored almost as given. Only the avatar
                // is URL-decoded first, and the message table is created after the insert.
                if (localConversationInfoList == null || localConversationInfoList.isEmpty()) {

                    //decode
                    conversationInfo.fromAvatar = EncodeUtils.urlDecode(conversationInfo.fromAvatar)

                    //直接插入数据库，不存在当前会话信息
                    userDatabase?.conversationDao()?.insertConversationInfo(conversationInfo)

                    //创建对应的消息表
                    userDatabase?.createChatTable(userDatabase!!, true, convertChatTableName(conversationInfo.sessionId))

                } else {
                    // For an existing session, the stored row is merged field by field. Blank or
                    // null incoming values mostly keep the stored ones.
                    for (i in localConversationInfoList.indices) {

                        // The DAO query is filtered by the same id, so this re-check normally
                        // matches every returned row. Each matching row is updated in turn.
                        if (localConversationInfoList[i].sessionId.equals(conversationInfo.sessionId)) {

                            val local = localConversationInfoList[i]

                            // lastMsgText arrives decoded (MsgDispatcher) from text sent as typed
                            if (conversationInfo.lastMsgText != null) {
                                // A null lastMsgText keeps the stored preview text.
                                local.lastMsgText = conversationInfo.lastMsgText
                            }

                            //lastMsgType
                            local.lastMsgType = conversationInfo.lastMsgType

                            //lastTimeStamp
                            if (conversationInfo.lastTimestamp != null) {
                                // The later timestamp always wins. For example, stored 100 with
                                // incoming 90 stays 100, while incoming 120 replaces it; a null
                                // stored value takes the incoming one.
                                local.lastTimestamp = if (local.lastTimestamp != null) {
                                    if (local.lastTimestamp!! < conversationInfo.lastTimestamp!!) {
                                        conversationInfo.lastTimestamp
                                    } else {
                                        local.lastTimestamp
                                    }
                                } else {
                                    conversationInfo.lastTimestamp
                                }
                            }

                            //Avatar URLDecode
                            if (!conversationInfo.fromAvatar.isNullOrEmpty()) {
                                // The avatar is URL-decoded on both paths, so stored avatars are
                                // always kept in decoded form.
                                local.fromAvatar = EncodeUtils.urlDecode(conversationInfo.fromAvatar)
                            }

                            //fromId
                            if (!conversationInfo.fromId.isNullOrEmpty()) {
                                // An incoming null or empty fromId leaves the stored one in place.
                                local.fromId = conversationInfo.fromId
                            }

                            //fromNickname
                            if (!conversationInfo.fromNickname.isNullOrEmpty()) {
                                // An incoming null or empty nickname leaves the stored one in
                                // place.
                                local.fromNickname = conversationInfo.fromNickname
                            }

                            //title
                            if (!conversationInfo.title.isNullOrEmpty()) {
                                // An incoming null or empty title leaves the stored one in place.
                                local.title = conversationInfo.title
                            }

                            //flag
                            if (!conversationInfo.flag.isNullOrEmpty()) {
                                // An incoming null or empty flag leaves the stored one in place.
                                local.flag = conversationInfo.flag
                            }

                            //tip
                            local.tip = conversationInfo.tip

                            //traceType
                            if (conversationInfo.traceType != 0) {
                                // A traceType of 0 counts as "not set" and keeps the stored value.
                                // Unlike this field, tip and lastMsgType above are always
                                // overwritten.
                                local.traceType = conversationInfo.traceType
                            }

                            //更新数据库
                            userDatabase?.conversationDao()?.updateConversationInfo(local)

                            //创建对应的消息表
                            userDatabase?.createChatTable(userDatabase!!, true, convertChatTableName(conversationInfo.sessionId))
                        }
                    }
                }
                // Fires on both the insert path and the update path, still inside the lock.
                listener?.complete()
            }

        }
    }

    /**
     * 更新会话未读
     */
    fun updateConversationRead(sessionId: String): Int? {
        // Runs on the caller's thread. When the database is not ready, local is null and the
        // method returns 0.
        val local = userDatabase?.conversationDao()?.queryConversationById(sessionId)
        if (local != null && local.isNotEmpty()) {
            for (i in local.indices) {
                if (local[i].sessionId == sessionId) {
                    local[i].tip = 0
                    // Only the first matching row is reset to a tip of 0. The DAO's result is
                    // returned as-is.
                    return userDatabase?.conversationDao()?.updateConversationRead(local[i])
                }
            }
        }
        // Returns 0 when no stored conversation matches the sessionId.
        return 0
    }

    /**
     * 依据会话ID查询会话
     */
    fun queryConversationBySession(sessionId: String): List<ConversationInfo>? {
        // Runs on the caller's thread and gives null when userDatabase is not ready.
        return userDatabase?.conversationDao()?.queryConversationById(sessionId)
    }


    /**************************************************************/

    var chatTabName = "msg_%s"

    /**
     * Fills the %s in chatTabName with the sessionId; for example, sessionId abc gives msg_abc.
     * The quoting helper below wraps this result for use in SQL.
     */
    fun convertChatTableName(sessionId: String): String{
        return String.format(chatTabName, sessionId)
    }

    //转义SQL字符串字面量中的单引号
    private fun escapeSql(value: String?): String? = value?.replace("'", "''")

    //消息表名作为带引号的SQL标识符
    private fun quotedChatTableName(sessionId: String): String =
        "\"" + convertChatTableName(sessionId).replace("\"", "\"\"") + "\""

    /**
     * 查询所有消息
     */
    fun queryAllChatData(sessionId: String): List<ChatInfo> {
        // Returns every message in the session, newest first.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" order by TIME_STAMP DESC")
    }
    //查询指定条数的聊天数据
    @JvmOverloads
    fun queryAllChatDataBySize(sessionId: String, size:Int = 20): List<ChatInfo> {
        // Returns the newest size messages; for example, size 20 gives the 20 latest, newest
        // first.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" order by TIME_STAMP DESC limit "+ size)
    }

    //往前查询指定条数
    fun queryBeforeChat(sessionId: String, messageIndex: Int, traceId:String): List<ChatInfo>{
        // Older-page loader. A non-empty traceId other than the text "null" picks the trace-id
        // anchor, and a traceId of "0" yields nothing. Otherwise the messageIndex is the anchor,
        // unless it is 0.
        val chatInfoList = ArrayList<ChatInfo>()
        if (traceId.isEmpty()||traceId == "null"){
            if (messageIndex  != 0){
                val list = queryBeforeChatByMessageIndex(sessionId, messageIndex)
                chatInfoList.addAll(list)
            }
        }else{
            if (traceId != "0"){
                val list = queryBeforeChatByTraceId(sessionId, traceId)
                chatInfoList.addAll(list)
            }

        }
        // Returns an empty list when both anchors carry their "none" values.
        return chatInfoList
    }

    /**
     * The anchor message must exist in the table, because its first row supplies the timestamp
     * cutoff.
     */
    private fun queryBeforeChatByMessageIndex(sessionId: String, messageIndex: Int) : List<ChatInfo>{
        val chatDataByMessageIndex = queryChatByIndex(sessionId, messageIndex)
        // Returns up to 20 messages strictly older than the anchor, newest first, so the anchor
        // itself is left out.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" where TIME_STAMP <${chatDataByMessageIndex[0].timeStamp} order by TIME_STAMP DESC limit 20 ")
    }

    /**
     * Same as the index variant, but the anchor is found by ORIGIN_TRACE_ID. The first matching
     * row's timestamp is the cutoff.
     */
    private fun queryBeforeChatByTraceId(sessionId: String, traceId: String) : List<ChatInfo>{
        val chatDataByTraceId = queryChatByTraceId(sessionId, traceId)
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" where TIME_STAMP <${chatDataByTraceId[0].timeStamp} order by TIME_STAMP DESC limit 20 ")
    }

    //往后查询指定条数
    fun queryLastChat(sessionId: String, messageIndex: Int, traceId: String): List<ChatInfo>{
        LogUtils.d("当前id往后查询指定条数 sessionId:$sessionId")
        LogUtils.d("当前id往后查询指定条数 messageIndex:$messageIndex")
        LogUtils.d("当前id往后查询指定条数 traceId:$traceId")
        val chatInfoList = ArrayList<ChatInfo>()
        if (traceId.isEmpty() || traceId == "null"){
            if (messageIndex != 0){
                val list = queryLastChatByMessageIndex(sessionId, messageIndex)
                chatInfoList.addAll(list)
            }
        }else{
            if (traceId != "0"){
                val list = queryLastChatByTraceId(sessionId, traceId)
                chatInfoList.addAll(list)
            }
        }
        return chatInfoList
    }
    /**
     * Public, so callers can reach it directly. Like the older-page variant, it needs the anchor
     * index to exist in the table.
     */
    fun queryLastChatByMessageIndex(sessionId: String, messageIndex: Int) : List<ChatInfo>{
        val chatDataByMessageIndex = queryChatDataByMessageIndex(sessionId, messageIndex)
        // Rows newer than the anchor are sorted newest first before the limit applies. This gives
        // the 20 most recent messages after the anchor, not the 20 right after it.
        return  queryChatBySql("select * from "+quotedChatTableName(sessionId)+" where TIME_STAMP >${chatDataByMessageIndex[0].timeStamp} order by TIME_STAMP DESC limit 0 ,20 ")
    }

    /**
     * Looks up the anchor by its trace id, then takes the newer messages by timestamp, as the
     * index variant does.
     */
    fun queryLastChatByTraceId(sessionId: String, traceId: String) : List<ChatInfo>{
        val chatDataByTraceId = queryChatByTraceId(sessionId, traceId)
        return  queryChatBySql("select * from "+quotedChatTableName(sessionId)+" where TIME_STAMP >${chatDataByTraceId[0].timeStamp} order by TIME_STAMP DESC limit 0 ,20 ")
    }

    //查询指定会话下的指定消息条数
    @JvmOverloads
    fun queryLastChat(sessionId: String, size:Int = 20): List<ChatInfo> {
        // Same query as queryAllChatDataBySize. The overloads are told apart only by their
        // parameter lists.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" order by TIME_STAMP DESC limit "+ size)
    }

    //依据消息index查询消息
    fun queryChatDataByMessageIndex(sessionId: String, index: Int): List<ChatInfo> {
        // The index is an Int, so it goes into the SQL unquoted.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" where MESSAGE_INDEX=$index")
    }

    //依据消息TraceID查询消息
    fun queryChatDataByMessageTraceId(sessionId: String, traceId: String): List<ChatInfo> {
        // The trace id is quote-escaped before it is placed in the string literal.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" where ORIGIN_TRACE_ID='${escapeSql(traceId)}'")
    }


    //删除本地聊天
    fun deleteChat(sessionId: String, id: Any){
        // Only the table name is built into the text. The row id is passed as a bound argument.
        val sql = "delete  from " + quotedChatTableName(sessionId) + " where _id=?"
        val querySql = SimpleSQLiteQuery(sql, arrayOf(id))
        userDatabase?.chatDao()?.deleteData(querySql)
    }
    

    /**
     * Reads every row into a ChatInfo by column name, so each query must return all of these
     * columns. Any exception, including a null cursor when the database is not ready, is printed
     * and ends the loop. The rows read so far are still returned, and the cursor is always closed.
     */
    private fun queryChatBySql(sql :String): List<ChatInfo>{
        val querySql = SimpleSQLiteQuery(sql)
        val chatInfoList = ArrayList<ChatInfo>()
        var cursor: Cursor? = null
        try {
            cursor = userDatabase?.chatDao()?.getChat(querySql)
            while (cursor!!.moveToNext()) {
                val chatInfo = ChatInfo()
                chatInfo.id = cursor.getLong(cursor.getColumnIndex("_id"))
                chatInfo.timeStamp = cursor.getLong(cursor.getColumnIndex("TIME_STAMP"))
                chatInfo.fromId = cursor.getString(cursor.getColumnIndex("FROM_ID"))
                chatInfo.fromNickname = cursor.getString(cursor.getColumnIndex("FROM_NICKNAME"))
                chatInfo.fromAvatar = cursor.getString(cursor.getColumnIndex("FROM_AVATAR"))
                chatInfo.toId = cursor.getString(cursor.getColumnIndex("TO_ID"))
                chatInfo.toNickname = cursor.getString(cursor.getColumnIndex("TO_NICKNAME"))
                chatInfo.toAvatar = cursor.getString(cursor.getColumnIndex("TO_AVATAR"))
                chatInfo.originTraceId = cursor.getString(cursor.getColumnIndex("ORIGIN_TRACE_ID"))
                chatInfo.messageIndex = cursor.getInt(cursor.getColumnIndex("MESSAGE_INDEX"))
                chatInfo.readFlag = cursor.getInt(cursor.getColumnIndex("READ_FLAG"))
                chatInfo.type = cursor.getInt(cursor.getColumnIndex("TYPE"))
                chatInfo.content = cursor.getString(cursor.getColumnIndex("CONTENT"))
                chatInfo.receiver = cursor.getInt(cursor.getColumnIndex("RECEIVER"))
                chatInfo.state = cursor.getInt(cursor.getColumnIndex("STATE"))
                chatInfo.sessionId = cursor.getString(cursor.getColumnIndex("SESSION_ID"))
                chatInfo.extra = cursor.getString(cursor.getColumnIndex("EXTRA"))
                chatInfoList.add(chatInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            cursor?.close()
        }
        return chatInfoList
    }

    //查询最后一条数据
    fun queryChatByLast(sessionId: String): List<ChatInfo> {
        // Returns at most one row, the newest by TIME_STAMP, or an empty list when the table is
        // empty.
        return queryChatBySql("select * from "+quotedChatTableName(sessionId)+" order by TIME_STAMP DESC limit 1 ")
    }
    //依据originalTraceId查询消息
    fun queryChatByTraceId(sessionId: String, traceId: String): List<ChatInfo> {
        // The same query as queryChatDataByMessageTraceId, built with plain concatenation.
        return queryChatBySql("select * from " + quotedChatTableName(sessionId) + " where ORIGIN_TRACE_ID='" + escapeSql(traceId) + "'")
    }

    //依据消息index查询消息
    fun queryChatByIndex(sessionId: String, index: Int): List<ChatInfo> {
        // The index is compared as a quoted literal, unlike queryChatDataByMessageIndex.
        return queryChatBySql("select * from " + quotedChatTableName(sessionId) + " where MESSAGE_INDEX='" + index + "'")
    }

    //插入单条聊天消息sqlite语句
    private fun convertInsertChatSql(chatInfo: ChatInfo, sessionId: String): String{
        // Built fresh each time from the sessionId. Any double quote inside it is doubled.
        val tableName = quotedChatTableName(sessionId)
        val timeStamp = chatInfo.timeStamp.toString()
        // The content is stored as given (JSON, already decoded from the wire); all text fields
        // are quote-escaped.
        val content = chatInfo.content ?: ""
        // Every value goes in as a quoted literal, numbers included. A null text field becomes the
        // text null through string concatenation, and a null content becomes an empty string.
        return ("insert into " + tableName +
                    " (TIME_STAMP,FROM_ID,FROM_NICKNAME,FROM_AVATAR,TO_ID,TO_NICKNAME,TO_AVATAR,"
                    + "ORIGIN_TRACE_ID,ORIGIN_TRACE_TYPE,MESSAGE_INDEX,READ_FLAG,CONTENT,"
                    + "TYPE,RECEIVER,STATE,SESSION_ID,EXTRA) values('" + timeStamp
                    + "','" + escapeSql(chatInfo.fromId) + "','" + escapeSql(chatInfo.fromNickname)
                    + "','" + escapeSql(chatInfo.fromAvatar) + "','" + escapeSql(chatInfo.toId) + "','"
                    + escapeSql(chatInfo.toNickname) + "','" + escapeSql(chatInfo.toAvatar)
                    + "','" + escapeSql(chatInfo.originTraceId) + "','" + chatInfo.originTraceType
                    +  "','" + chatInfo.messageIndex + "','" + chatInfo.readFlag + "','" + content.replace("'", "''") +
                     "','"
                    + chatInfo.type
                    + "','" + chatInfo.receiver + "','" + chatInfo.state + "','"
                    + escapeSql(chatInfo.sessionId) + "','" + escapeSql(chatInfo.extra) + "') ;")
    }
    /**
     * 依据index更新数据库
     */
    private fun updateChatMsg(chatInfo: ChatInfo, sessionId: String, index: Int): String{
        // Updates only the timestamp and the sender and receiver fields of the row with this
        // index. Content, type and state keep their stored values.
        return "update " + quotedChatTableName(sessionId) + " set TIME_STAMP=" + chatInfo.timeStamp +
                               ",FROM_ID= '" + escapeSql(chatInfo.fromId) + "'," +
                               "FROM_NICKNAME='" + escapeSql(chatInfo.fromNickname) + "'," +
                               "FROM_AVATAR='" + escapeSql(chatInfo.fromAvatar) + "'," +
                               "TO_ID='" + escapeSql(chatInfo.toId) + "'," +
                               "TO_NICKNAME='" + escapeSql(chatInfo.toNickname) + "'," +
                               "TO_AVATAR='" + escapeSql(chatInfo.toAvatar) + "'"+
                               " where MESSAGE_INDEX=" + index +
                               ";"

    }

    //更新聊天状态 根据traceId
    @JvmOverloads
    fun updateChatSendStateByTraceId(sessionId: String, traceId: String, state: Int, messageIndex: Int, listener: OnSqExecuteListener? = null) {
        // Runs on the disk executor without a lock. Every row with this trace id gets the new
        // state and messageIndex, and then the listener fires on that thread.
        AppExecutors().diskIO().execute {
            val sql = "update " + quotedChatTableName(sessionId) + " set STATE='" + state +
                    "',MESSAGE_INDEX='" + messageIndex +
                    "' where ORIGIN_TRACE_ID='" + escapeSql(traceId) + "'"
            val querySql = SimpleSQLiteQuery(sql)
            userDatabase?.chatDao()?.updateData(querySql)
            listener?.complete()
        }
    }

    //插入单条聊天消息
    @JvmOverloads
    fun insertChat(chatInfo: ChatInfo, sessionId: String, sqExecuteListener: OnSqExecuteListener? = null) {
        // An empty sessionId returns at once, and the listener is never called in that case.
        if (sessionId.isEmpty()) return
        AppExecutors().diskIO().execute {
            // Locks the chatDao object, the same lock the index-based insertChat takes. This keeps
            // their writes from interleaving.
            synchronized(userDatabase?.chatDao()!!) {
                val sql = convertInsertChatSql(chatInfo, sessionId)
                val querySql = SimpleSQLiteQuery(sql)
                // The insert result is only logged here.
                val insertData = userDatabase?.chatDao()?.insertData(querySql)
                LogUtils.d("insertChat:$insertData")
                sqExecuteListener?.complete()
            }
        }
    }


    //数据库执行完毕回调接口
    interface OnSqExecuteListener{
        /**
         * Called on the disk executor thread after the write. Callers that touch UI must switch
         * threads themselves.
         */
        fun complete()
    }


    //插入单条聊天消息  根据index判断
    fun insertChat(chatInfo: ChatInfo, sessionId: String, index: Int) {
        // An empty sessionId or an index of 0 makes this a no-op, because 0 cannot identify a
        // stored message.
        if (sessionId.isEmpty() || index == 0) return
        AppExecutors().diskIO().execute {
            synchronized(userDatabase?.chatDao()!!) {
                // The check and the write happen under one lock, so two calls with the same index
                // cannot both insert.
                val oldMessages = queryChatDataByMessageIndex(sessionId, index)
                if (oldMessages.isEmpty()) {
                    val insertSql = convertInsertChatSql(chatInfo, sessionId)
                    userDatabase?.chatDao()?.insertData(SimpleSQLiteQuery(insertSql))
                } else {
                    val storedTimeStamp = oldMessages[0].timeStamp
                    // A stored timestamp other than 0 wins over the incoming one; for example,
                    // stored 1700 is kept even if 1800 arrives. A stored 0 lets the incoming value
                    // through.
                    if (storedTimeStamp != null && storedTimeStamp != 0L) {
                        chatInfo.timeStamp = storedTimeStamp
                    }
                    val updateSql = updateChatMsg(chatInfo, sessionId, index)
                    userDatabase?.chatDao()?.updateData(SimpleSQLiteQuery(updateSql))
                }
            }
        }

    }

    /**
     * 释放数据库
     */
    fun releaseDb() {
        // Only the user database is closed below. The app database reference is simply cleared.
        appDatabase = null
        userDatabase?.let {
            if (it.isOpen) {
                it.close()
            }
        }

        // Cleared after closing. Later calls see null and either skip their work or fail on the !!
        // assertions until initDB runs again.
        userDatabase = null
    }
}
