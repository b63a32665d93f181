/*
 * Robolectric tests of media in the chat with 10002. They cover sending a gallery image and a
 * voice note, refusing a video and a file over 10 MiB, a custom message shown without text, and
 * opening received video and file messages. Gallery is registered as the media content provider,
 * so the chat's gallery panel lists whatever paths a test puts in its lists. Sent items are
 * checked on ImServer and ObjectStore. Each test runs between imConnected and imReleased, and the
 * shared lists are emptied first.
 */
package com.valmeren.message

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.imui.commons.models.IMessage
import com.belletor.kulaims.config.IMSConfig
import com.belletor.kulaims.database.DBManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solvevex.allloveagent.awaitUntil
import com.solvevex.allloveagent.find
import com.valmeren.base.config.Constants
import com.valmeren.message.ui.video.VideoActivity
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.im.ImServer
import stubs.oss.ObjectStore
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {

    /** The device's gallery as MediaStore answers it: the pictures and videos put in [images] and [videos]. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { (if (uri.path!!.contains("video")) videos else images).forEach { addRow(arrayOf(it)) } }
        /**
         * Type lookup, insert, delete and update do nothing here.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Shared by every instance of the provider; connected clears them so one test's files
             * do not show up in the next.
             */
            val videos = mutableListOf<String>()
            val images = mutableListOf<String>()
        }
    }

    private val gson = Gson()

    @Before
    fun connected() {
        Gallery.images.clear()
        Gallery.videos.clear()
        imConnected()
    }

    @After
    fun released() = imReleased()

    private fun bigFile(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        // Sets the length to 10485760 + 1 bytes, one byte over 10 MiB (10 × 1024 × 1024), without
        // writing content, enough for a size check.
        RandomAccessFile(this, "rw").use { it.setLength(10485760L + 1) }
    }

    /** The latest toast's text: ToastUtils shows it in its own view. */
    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        // Unlike the login tests' helper, reads only the TextView inside the toast's view.
        return ShadowToast.getLatestToast()?.view?.find(TextView::class.java)?.text?.toString()
    }

    /** Opens the gallery panel on [Gallery], selects its one item and sends it. */
    private fun sendFromGallery(chat: Activity) {
        // Registers Gallery under the media authority that MediaStore URIs use, so the panel's
        // queries land on it.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        chat.findViewById<View>(R.id.aurora_menuitem_ib_photo).performClick()
        val gallery = chat.findViewById<LinearLayout>(R.id.aurora_view_selectphoto)
        // The panel loads its items after it opens, so settle moves the clock until the one item
        // is there.
        settle("the gallery") { gallery.isShown && gallery.childCount == 1 }
        gallery.getChildAt(0).performClick()
        chat.findViewById<View>(R.id.aurora_menuitem_ib_send).performClick()
    }

    @Test
    fun aGalleryImageAndAVoiceNoteAreUploadedToTheObjectStoreThenSent() {
        val chat = openChat().get()
        val photo = File(chat.cacheDir, "photo.png")
        // A 4×3 PNG, so the width and height sent with the image can be checked.
        photo.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Gallery.images += photo.absolutePath
        sendFromGallery(chat)
        // Requests of kind 3 from 10001 on ImServer count the messages sent; the image is the
        // first.
        settle("the image sent") { ImServer.requests("10001", 3).size == 1 }

        // the recorder's output file gets the bytes a recording would have
        chat.findViewById<View>(R.id.aurora_menuitem_ib_voice).performClick()
        val record = chat.findViewById<View>(R.id.aurora_btn_record)
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // single() fails unless pressing the record button made exactly one file in
        // filesDir/voice.
        File(chat.filesDir, "voice").listFiles()!!.single().writeText("voice bytes")
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        settle("the voice note sent") { ImServer.requests("10001", 3).size == 2 }

        val sent = ImServer.requests("10001", 3).map { it.content }
        val keys = ObjectStore.keys()
        // One object for each item sent: the PNG and the m4a voice note.
        assertEquals(2, keys.size)
        // Each message carries the ObjectStore domain followed by its object's key, so it points
        // at the uploaded object.
        assertTrue(sent[0], sent[0].contains("\"type\":3") && sent[0].contains(ObjectStore.domain() + keys.first { it.endsWith(".png") }))
        assertTrue(sent[1], sent[1].contains("\"type\":2") && sent[1].contains(ObjectStore.domain() + keys.first { it.endsWith(".m4a") }))
        // payload is itself a JSON string inside the message, so it is parsed twice.
        val image = gson.fromJson(gson.fromJson(sent[0], JsonObject::class.java)["payload"].asString, JsonObject::class.java)
        assertEquals(listOf(4, 3), listOf(image["width"].asInt, image["height"].asInt)) // the picture's size goes with it
        // The stored object is byte for byte the file taken from the gallery.
        assertTrue(photo.readBytes().contentEquals(ObjectStore.get(ObjectStore.BUCKET, keys.first { it.endsWith(".png") })))
        assertEquals("voice bytes", String(ObjectStore.get(ObjectStore.BUCKET, keys.first { it.endsWith(".m4a") })!!))
    }

    @Test
    fun videoAndFileOver10MiBAreRefused() {
        val chat = openChat().get()
        // The video fails the size check, so the toast is the only result of sending it.
        Gallery.videos += bigFile("long.mp4").absolutePath
        sendFromGallery(chat)
        assertEquals("文件大小超过10.00MB,请重新选择", toast())

        chat.findViewById<View>(R.id.aurora_menuitem_ib_file).performClick()
        // The file button starts a GET_CONTENT picker for a result; the test answers it with a
        // file URI.
        val picker = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Reset so the toast read next is the file's, not the one left by the video.
        ShadowToast.reset()
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(bigFile("big.pdf"))))
        assertEquals("文件大小超过10.00MB,请重新选择", toast())
        shadowOf(Looper.getMainLooper()).idle()
        // Neither the video nor the file reached ImServer as a message.
        assertTrue(ImServer.requests("10001", 3).isEmpty())
    }

    @Test
    fun aCustomMessageShowsNothingOfTheTextAfterIt() {
        // A second client logged in as 10002; each send below is followed by next(3) on it before
        // the next send.
        val peer = ImServer.Client("10002")
        awaitUntil("the peer") { ImServer.online("10002") }
        // type 6 gives a custom message; the text it carries is what must not show.
        peer.send(3, textMessage(SESSION, "自定义", type = 6)).also { peer.next(3) }
        peer.send(3, textMessage(SESSION, "在吗")).also { peer.next(3) }
        // Both pushes are stored before the chat opens, so they are loaded from the database and
        // do not arrive as new messages.
        awaitUntil("the pushes stored") { onDisk { DBManager.queryAllChatData(SESSION).size } == 2 }
        val adapter = openChat().get().mAdapter!!
        // Five rows: the three history messages plus the two pushes.
        settleTo(5) { adapter.messageList.size }
        // The list is newest first: the text push at 0, the custom one at 1 with empty text.
        assertEquals(listOf(IMessage.MessageType.RECEIVE_TEXT to "在吗", IMessage.MessageType.RECEIVE_CUSTOM to ""),
            adapter.messageList.take(2).map { it.type to it.text })
        peer.close()
    }

    @Test
    fun aVideoOpensThePlayerAndAFileIsDownloadedThenOpened() {
        val chat = openChat().get()
        val adapter = chat.mAdapter!!
        // The three history messages the chat loads on opening.
        settle("the history") { adapter.messageList.size == 3 }
        val peer = ImServer.Client("10002")
        val video = Constants.Net.BASE_URL + "static/clip.mp4"
        // type 4 with video and thumbnail objects shows as RECEIVE_VIDEO, as asserted below.
        peer.send(3, gson.toJson(mapOf("toSessionId" to SESSION, "type" to 4, "payload" to gson.toJson(mapOf(
            "video" to mapOf("url" to video, "duration" to 3000, "size" to 1000, "name" to "clip.mp4", "contentType" to "video/mp4"),
            "thumbnail" to mapOf("url" to Constants.Net.BASE_URL + "static/clip.png"))))))
        settleTo(4) { adapter.messageList.size }
        val file = Constants.Net.BASE_URL + "static/report.png"
        // type 8 gives a file message; contentType is an extension here, while the opened intent's
        // MIME type is checked later.
        peer.send(3, gson.toJson(mapOf("toSessionId" to SESSION, "type" to 8, "payload" to gson.toJson(mapOf(
            "url" to file, "name" to "report.png", "contentType" to ".png", "size" to 100)))))
        settleTo(5) { adapter.messageList.size }
        // Newest first, so the file is row 0 and the video row 1.
        assertEquals(listOf(IMessage.MessageType.RECEIVE_FILE, IMessage.MessageType.RECEIVE_VIDEO), adapter.messageList.take(2).map { it.type })

        val list = chat.findViewById<RecyclerView>(R.id.msg_list)
        // Rows only get a view holder once laid out, so each tap waits for it first.
        fun tap(position: Int) {
            settle("row $position") { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.aurora_ll_msgitem_bubble).performClick()
        }
        tap(1)
        // Tapping the video starts VideoActivity with the remote URL as VIDEO_PATH.
        assertEquals(video, nextIntent(VideoActivity::class.java).getStringExtra("VIDEO_PATH"))

        // the download dir is fixed when IMSConfig loads; the storage FileProvider shares from is put back there
        val downloaded = File(IMSConfig.downloadFileDirPath + "report.png")
        // External storage is set to the directory four levels above the download target.
        ShadowEnvironment.setExternalStorageDirectory(downloaded.parentFile!!.parentFile!!.parentFile!!.parentFile!!.toPath())
        tap(0)
        var open: Intent? = null
        // Tapping the file row downloads it and then starts a view intent, so settle waits for
        // that start.
        settle("the file opened") { open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; open != null }
        assertEquals(Intent.ACTION_VIEW, open!!.action)
        // The MIME type is image/png although the message's contentType was .png.
        assertEquals("image/png", open!!.type)
        assertTrue(downloaded.length() > 0)
        peer.close()
    }
}
