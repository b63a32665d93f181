/*
 * Drives the app's instant-messaging client end to end under Robolectric against ImServer and
 * ObjectStore. Each test starts from a logged-in main screen whose conversation with user 10002 is
 * already stored on disk. Messages are sent through RequestHandler, pushed by a second
 * ImServer.Client, or fed straight into MessageProcessor. Outcomes are read back from ImServer's
 * counters and from the chat rows, which go through onDisk so they follow the writes queued before
 * them. quickConnection re-inits IMSKit with short intervals for the resend and heartbeat tests,
 * and the uploader tests collect IMOSSUploader results in two lists.
 */
package com.solvevex.allloveagent.ui

import android.graphics.Bitmap
import android.widget.TextView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.belletor.kulaims.IMSKit
import com.belletor.kulaims.MessageProcessor
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.config.CommunicationProtocol
import com.belletor.kulaims.config.IMSOptions
import com.belletor.kulaims.config.ImplementationMode
import com.belletor.kulaims.config.TransportProtocol
import com.belletor.kulaims.database.AppExecutors
import com.belletor.kulaims.database.DBManager
import com.belletor.kulaims.handler.RequestHandler
import com.belletor.kulaims.utils.IMOSSUploader
import com.solvevex.allloveagent.R
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.consentGiven
import com.solvevex.allloveagent.loggedInAs
import com.valmeren.base.util.RouteUtil
import com.valmeren.message.utils.IMModelUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.im.ImServer
import stubs.oss.ObjectStore
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.random.Random

/** IM on the main screen against the stand-in IM server (stubs.im.ImServer, seed stubs/data/im.json). */
@RunWith(RobolectricTestRunner::class)
class ImTest {

    /**
     * The conversation the setup waits for and sendText addresses. Its chat table is msg_ followed
     * by this id, as the raw SQL test quotes it.
     */
    private val session = "s-10001-10002"
    private lateinit var main: MainActivity
    /**
     * Filled only by callBack and polled with awaitUntil. JUnit builds a new instance for each
     * test, so every test starts with both lists empty.
     */
    private val uploaded = mutableListOf<String>()
    private val failed = mutableListOf<String>()
    private val callBack = object : IMOSSUploader.CallBack {
        override fun onSuccess(url: String) { uploaded += url }
        override fun onFailure(path: String) { failed += path }
    }

    /**
     * Order matters: consent and login come first, because the route and the IM connection below
     * need a logged-in user.
     */
    @Before
    fun mainScreenLoggedIn() {
        consentGiven()
        loggedInAs("13800000001", "agent1234")
        RouteUtil.jump("/app/app_main")
        // Under Robolectric the route only records the started intent, so the activity is built
        // from nextStartedActivity with the extras the route put on it.
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // Setup ends only once 10001 is online on the server and the session's conversation row is
        // on disk, so every test begins connected and with that conversation stored.
        awaitUntil("the conversations stored") { ImServer.online("10001") && onDisk { DBManager.queryConversationBySession(session) }.orEmpty().isNotEmpty() }
    }

    /**
     * Tears the IM model down after each test; the database test makes the same call before
     * building the main screen again.
     */
    @After
    fun imReleased() = IMModelUtil.release()

    /**
     * The home unread badge as a string, so assertions compare it with values such as "3".
     */
    private fun badge() = main.findViewById<TextView>(R.id.tvTips).text.toString()

    /** A read of the IM database on its disk thread, after the writes queued before it. */
    private fun <T> onDisk(read: () -> T): T = CompletableFuture.supplyAsync(read, AppExecutors().diskIO()).get()

    /**
     * Every chat row of the session, read after pending disk writes so that a stored ack or push
     * is visible.
     */
    private fun rows() = onDisk { DBManager.queryAllChatData(session) }

    /**
     * The key is the URL with the store's domain prefix removed; the !! fails the test if nothing
     * was stored under it.
     */
    private fun stored(url: String) = ObjectStore.get(ObjectStore.BUCKET, url.removePrefix(ObjectStore.domain()))!!

    /**
     * Sent with code 3, the same code the resend test counts on the server with requests("10001",
     * 3).
     */
    private fun sendText(text: String) = RequestHandler.requestSendSingleMsg(3, session, "10002", "李小梅", "", 1, TextMsgBean().apply { this.text = text })

    /** The app's connection again, with a resend interval of 200 ms, a heartbeat of [heartbeatMs] ms and no re-ticketing. */
    private fun quickConnection(heartbeatMs: Int = 200) {
        // contentLength is 15, the character count of {"text":"ping"}; traceType 0 is the code
        // under which the server's request log counts these beats.
        val heartbeat = AppMessage().apply { traceType = 0; content = "{\"text\":\"ping\"}"; contentLength = 15 }
        // A fresh connect ticket from the server, carried as a query parameter in the one server
        // URL the new options list.
        val url = ImServer.url + "?user=10001&ticket=" + ImServer.issueTicket("10001", ImServer.CONNECT_TICKET)
        // Handshake count before the re-init, so the wait below sees a new handshake rather than
        // the login's.
        val before = ImServer.handshakes("10001")
        IMSKit.getInstance().init(main, IMSOptions.Builder().setImplementationMode(ImplementationMode.Netty)
            .setCommunicationProtocol(CommunicationProtocol.WebSocket).setTransportProtocol(TransportProtocol.Protobuf)
            .setServerList(arrayListOf(url)).setResendInterval(200).setForegroundHeartbeatInterval(heartbeatMs).setHeartBeatMsg(heartbeat).build(),
            null, null, true)
        awaitUntil("connected again") { ImServer.handshakes("10001") > before && ImServer.online("10001") }
        // Being online is not enough: one more heartbeat than now shows that the client's side of
        // the channel is writing.
        val beats = ImServer.requests("10001", 0).size
        awaitUntil("a heartbeat (the client's channel is up)") { ImServer.requests("10001", 0).size > beats }
    }

    @Test
    fun imConnectsAfterLoginAndTheHomeBadgeShowsTheUnreadTotal() {
        assertTrue(ImServer.online("10001"))
        assertEquals("王建国", ImServer.profile("10001")?.nickname)
        // This is the seed's unread total across the stored conversations.
        awaitUntil("the unread total") { badge() == "3" }

        // the read receipt clears the session's unread, on the server and in the badge
        RequestHandler.requestSingleMsgRead(session)
        // 3 before and 1 after reading this session means this session held 2 of the 3 unread.
        awaitUntil("the unread total after reading") { badge() == "1" }
        assertEquals(0, ImServer.unread("10001", session))
    }

    @Test
    fun twoClientsTalkAndTheAckSetsTheRowState() {
        // A second socket logged in as 10002, so the server has a connected receiver to forward
        // the message to.
        val other = ImServer.Client("10002")
        awaitUntil("the other party") { ImServer.online("10002") }
        sendText("你好")
        // Waits for the next code-7 frame to the other client. The server gave the message index
        // 4, and the ack then writes that index into the local row with state 1.
        val push = other.next(7)
        assertTrue(push.content, push.content.contains("\"messageIndex\":4"))
        awaitUntil("the ack") { rows().any { it.state == 1 && it.messageIndex == 4 } }

        // a message from the other party arrives as a push, stored once however often it comes
        other.send(3, "{\"toSessionId\":\"$session\",\"type\":1,\"payload\":\"{\\\"text\\\":\\\"在吗\\\"}\"}")
        // Index 5 follows the acknowledged 4; exactly one row shows the socket push was stored
        // once.
        awaitUntil("the push") { rows().count { it.messageIndex == 5 } == 1 }
        val again = AppMessage().apply {
            traceType = 7
            content = "{\"sessionId\":\"$session\",\"fromId\":\"10002\",\"type\":1,\"payload\":\"{\\\"text\\\":\\\"在吗\\\"}\",\"messageIndex\":5,\"session\":{\"type\":1}}"
        }
        // The same code-7 push is fed twice straight into the processor, bypassing the socket.
        // Both copies carry index 5, which is already stored, so neither may add a row.
        MessageProcessor.getInstance().receivedMsg(again)
        MessageProcessor.getInstance().receivedMsg(again)
        sendText("sync") // its ack is handled after them on the same threads
        // Row 6 appearing means the duplicates queued ahead of its ack have been handled, so the
        // count below is final.
        awaitUntil("the next ack") { rows().any { it.messageIndex == 6 } }
        assertEquals(1, rows().count { it.messageIndex == 5 })
        other.close()
    }

    @Test
    fun aMissingAckIsResentThenTheRowFails() {
        // resends keep the channel written, so no heartbeat goes out: a slower one keeps the silent server's channel up
        quickConnection(heartbeatMs = 1000)
        // Adding 3 to silent stops the server answering code-3 requests, so the send gets no ack.
        ImServer.silent += 3
        sendText("无人应答")
        awaitUntil("the failed row") { rows().any { it.state == 2 } }
        // One send plus three resends at the 200 ms interval quickConnection set, so the server
        // log must reach exactly 4 code-3 requests.
        awaitUntil("sent, then the three resends") { ImServer.requests("10001", 3).size == 4 }
    }

    @Test
    fun theHeartbeatKeepsTheChannelAndASilentServerGetsItDropped() {
        quickConnection()
        val connections = ImServer.handshakes("10001")
        // 1.5 s at a 200 ms heartbeat allows about 7 beats. At least 5 beats and no new handshake
        // show the heartbeat keeps the same channel.
        Thread.sleep(1500)
        assertEquals(connections, ImServer.handshakes("10001"))
        assertTrue(ImServer.requests("10001", 0).size >= 5)

        // With heartbeats now unanswered, the client gives the channel up and a further handshake
        // follows.
        ImServer.silent += 0
        awaitUntil("a new connection") { ImServer.handshakes("10001") > connections }
    }

    @Test
    fun theImUploaderPutsAFileIntoTheObjectStore() {
        val file = File(main.cacheDir, "note.amr").apply { writeText("voice bytes") }
        IMOSSUploader.upload(main, arrayListOf(file.path), callBack)
        awaitUntil("the upload") { uploaded.isNotEmpty() }
        // The stored bytes equal the file's text, so the uploader put this file under the URL it
        // reported.
        assertEquals("voice bytes", String(stored(uploaded.single())))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImageOverTheCompressionLimitIsUploadedCompressed() {
        val photo = File(main.cacheDir, "photo.png")
        val random = Random(1)
        // 800×800 random pixels barely compress, so the PNG is large enough to pass the
        // compression limit. The fixed seed makes it the same file on every run.
        photo.outputStream().use { Bitmap.createBitmap(IntArray(800 * 800) { random.nextInt() }, 800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        IMOSSUploader.zipAndUpload(main, arrayListOf(photo.path), callBack)
        awaitUntil("the upload") { uploaded.isNotEmpty() }
        // A .jpg name and fewer stored bytes than the PNG show that zipAndUpload re-encoded the
        // image before uploading.
        assertTrue(uploaded.single(), uploaded.single().endsWith(".jpg") && stored(uploaded.single()).size < photo.length())
    }

    @Test
    fun uploadsWithoutAVoucherFail() {
        // Waits for the voucher the login obtains, so it cannot land after the reset below.
        awaitUntil("the login's voucher") { IMOSSUploader.mOSS != null }
        IMOSSUploader.initUploadVoucher(main, "http://127.0.0.1:1/") // the voucher asked where nothing answers
        // With mOSS cleared, both calls below need a voucher that the failed request cannot
        // supply.
        IMOSSUploader.mOSS = null
        val note = File(main.cacheDir, "note.amr").apply { writeText("voice bytes") }
        IMOSSUploader.upload(main, arrayListOf(note.path), callBack)
        IMOSSUploader.uploadFile(main, note.path, callBack)
        // Each of the two calls reports the same path once through onFailure.
        awaitUntil("both failed") { failed == listOf(note.path, note.path) }
    }

    @Test
    fun theChatTableWritesAnswerTheNewRowIdAndTheRowsChanged() {
        // The chat DAO is used with raw SQL so that the return values of insert, update and delete
        // can be checked.
        val dao = DBManager.userDatabase!!.chatDao()
        // Quoted because the session id holds hyphens, which a bare SQLite identifier cannot
        // contain.
        val table = "\"msg_$session\""
        val id = onDisk { dao.insertData(SimpleSQLiteQuery("insert into $table (ORIGIN_TRACE_TYPE,MESSAGE_INDEX,READ_FLAG,TYPE,RECEIVER,STATE) values (0,9,0,1,0,0)")) }
        // The insert answers the new _id, which must equal the id of the messageIndex 9 row read
        // back through queryAllChatData.
        assertEquals(rows().single { it.messageIndex == 9 }.id, id.toLong())
        // Update and delete each answer 1, the number of rows changed.
        assertEquals(1, onDisk { dao.updateData(SimpleSQLiteQuery("update $table set STATE=1 where _id=?", arrayOf(id))) })
        assertEquals(1, onDisk { dao.deleteData(SimpleSQLiteQuery("delete from $table where _id=?", arrayOf(id))) })
    }

    @Test
    fun theUserDatabaseOpenedAgainSaysItIsCreated() {
        IMModelUtil.release() // as the main screen's destroy does, then the screen comes again
        // Built with no intent this time, as a plain launch after the release.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil("the database opened again") { ImServer.online("10001") && DBManager.userDatabase?.databaseCreated?.value == true }
    }

    @Test
    fun theServerGoingAwayLeadsToAReconnect() {
        // Stopping drops the client's connection. After the restart, a handshake count of at least
        // 2 means the login's handshake plus one reconnect.
        ImServer.stop()
        ImServer.start()
        awaitUntil("reconnected") { ImServer.handshakes("10001") >= 2 && ImServer.online("10001") }
    }
}
