// Heartbeat of the IM connection: on the IdleStateHandler's events it sends the options' heartbeat message when nothing was written for an interval, and closes the channel (to be connected again) when the server sent nothing for three.
package com.belletor.kulaims.netty.websocket

import com.blankj.utilcode.util.LogUtils
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent

class NettyWebSocketHeartbeatHandler(private val ims: NettyWebSocketIMS) : ChannelInboundHandlerAdapter() {

    companion object {
        private const val TAG = "NettyWebSocketHeartbeatHandler"
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        if (evt !is IdleStateEvent) {
            super.userEventTriggered(ctx, evt)
            return
        }
        when (evt.state()) {
            IdleState.WRITER_IDLE -> ims.getHeartbeatMsg()?.let { ims.sendMsg(it, false) }
            IdleState.READER_IDLE -> {
                LogUtils.w(TAG, "nothing from the server for three heartbeat intervals: closing the channel")
                ctx.close()
            }
            else -> {}
        }
    }
}
