// Resend timers by traceId: a request sent with resend goes out again every resend interval, up to the resend count, until a reply with its traceId arrives; then it fails through MsgDispatcher.receivedRequestFailMsg.
package com.belletor.kulaims.netty.websocket

import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.interf.IMSInterface
import com.belletor.kulaims.listener.IMSMsgSentStatusListener
import com.belletor.kulaims.protobuf.RequestMessageProtobuf
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MsgTimeoutTimerManager(private val ims: IMSInterface) {

    companion object {
        private const val TAG = "MsgTimeoutTimerManager"

        /** The code a request gets when no reply came after the last resend. */
        const val CODE_NO_REPLY = 500

        /** The AppMessage a request frame was built from (what listeners and MsgDispatcher are given). */
        @JvmStatic
        fun toAppMessage(msg: RequestMessageProtobuf.RequestMessageModel): AppMessage = AppMessage().apply {
            magicNum = msg.magicNum
            version = msg.version
            serializeType = msg.serializeType
            traceId = msg.traceId
            traceType = msg.traceType
            contentLength = msg.contentLength.toInt()
            content = msg.content
        }
    }

    private class MsgTimeoutTimer(
        val msg: RequestMessageProtobuf.RequestMessageModel,
        val listener: IMSMsgSentStatusListener?
    ) {
        /** How many times the request has been sent again. */
        var resent = 0
        var future: ScheduledFuture<*>? = null
    }

    private val timers = ConcurrentHashMap<String, MsgTimeoutTimer>()
    private var scheduler: ScheduledExecutorService? = null

    @Synchronized
    private fun scheduler(): ScheduledExecutorService = scheduler ?: Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "IMS-MsgTimeout").apply { isDaemon = true }
    }.also { scheduler = it }

    /**
     * Starts the resend timer of a request the caller has just sent (or tried to send). A traceId
     * that is already waiting keeps its timer.
     */
    fun add(msg: RequestMessageProtobuf.RequestMessageModel, listener: IMSMsgSentStatusListener?) {
        val traceId = msg.traceId
        if (traceId.isNullOrEmpty()) return
        val timer = MsgTimeoutTimer(msg, listener)
        if (timers.putIfAbsent(traceId, timer) != null) return
        val interval = ims.getResendInterval().toLong().coerceAtLeast(1)
        timer.future = scheduler().scheduleWithFixedDelay(
            {
                // An exception would silently end a fixed-delay task, so it is logged here.
                try {
                    onTimeout(traceId, timer)
                } catch (e: Exception) {
                    LogUtils.e(TAG, "resend of traceId=$traceId: $e")
                }
            }, interval, interval, TimeUnit.MILLISECONDS
        )
    }

    /**
     * A reply with the request's traceId arrived: no more resends. The listener hears of success
     * when the reply's code is 200, else of the server's failure.
     */
    fun remove(reply: AppMessage) {
        val timer = timers.remove(reply.traceId) ?: return
        timer.future?.cancel(false)
        val listener = timer.listener ?: return
        val sent = toAppMessage(timer.msg)
        if (reply.responseSuccess(reply.code)) listener.onSendSucceed(sent)
        else listener.onSendFailed(sent, reply.code, reply.message ?: "")
    }

    /** Drops every waiting request without failing it (the connection was closed on purpose). */
    fun removeAll() {
        val waiting = ArrayList(timers.values)
        timers.clear()
        waiting.forEach { it.future?.cancel(false) }
    }

    /** Drops every waiting request and stops the timer thread; a later add starts a new one. */
    @Synchronized
    fun release() {
        removeAll()
        scheduler?.shutdownNow()
        scheduler = null
    }

    private fun onTimeout(traceId: String, timer: MsgTimeoutTimer) {
        if (timers[traceId] !== timer) {
            timer.future?.cancel(false)
            return
        }
        if (timer.resent < ims.getResendCount()) {
            timer.resent++
            LogUtils.d(TAG, "no reply to traceId=$traceId (traceType ${timer.msg.traceType}), sending again: ${timer.resent}/${ims.getResendCount()}")
            // Sent again as it is, without a new timer; while the connection is down it goes nowhere
            // and the count still runs, so the request fails after the last resend.
            ims.sendMsg(timer.msg, false)
            return
        }
        if (!timers.remove(traceId, timer)) return
        timer.future?.cancel(false)
        LogUtils.w(TAG, "no reply to traceId=$traceId (traceType ${timer.msg.traceType}) after ${timer.resent} resends: failed")
        val failed = toAppMessage(timer.msg).apply {
            code = CODE_NO_REPLY
            message = "no reply"
        }
        try {
            ims.getMsgDispatcher().receivedRequestFailMsg(failed)
        } catch (e: Exception) {
            LogUtils.e(TAG, "receivedRequestFailMsg: $e")
        }
        timer.listener?.onSendFailed(toAppMessage(timer.msg), CODE_NO_REPLY, "no reply")
    }
}
