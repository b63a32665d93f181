// Last handler of the IM pipeline: completes the handshake future, ends the resend timer of each reply's traceId, hands the received AppMessages to MessageProcessor and reports the channel going down.
package com.belletor.kulaims.netty.websocket

import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.MessageBuilder
import com.belletor.kulaims.MessageProcessor
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelPromise
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakeException
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler
import io.netty.handler.codec.http.websocketx.WebSocketFrame
import java.nio.channels.ClosedChannelException

class NettyWebSocketReadHandler(private val ims: NettyWebSocketIMS) : SimpleChannelInboundHandler<WebSocketFrame>() {

    companion object {
        private const val TAG = "NettyWebSocketReadHandler"
    }

    private var handshakePromise: ChannelPromise? = null

    /** Done when the WebSocket handshake has completed; failed when it timed out or the channel went down first. */
    val handshakeFuture: ChannelFuture
        get() = handshakePromise!!

    override fun handlerAdded(ctx: ChannelHandlerContext) {
        handshakePromise = ctx.newPromise()
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        when (evt) {
            WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE ->
                handshakePromise?.trySuccess()
            WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_TIMEOUT ->
                handshakePromise?.tryFailure(WebSocketClientHandshakeException("handshake timed out"))
        }
        super.userEventTriggered(ctx, evt)
    }

    override fun channelRead0(ctx: ChannelHandlerContext, frame: WebSocketFrame) {
        if (frame !is BinaryWebSocketFrame) {
            LogUtils.w(TAG, "ignored a ${frame.javaClass.simpleName}: the frames are binary protobuf")
            return
        }
        val responseModel = MessageBuilder.ChannelMsgParseToResponseProtobuf(frame)
        if (responseModel == null) {
            LogUtils.w(TAG, "ignored a frame that is not a ResponseMessageModel")
            return
        }
        val appMessage = MessageBuilder.getMessageByProtobuf(responseModel)
        // A reply ends the resend of the request with its traceId, whatever its code.
        ims.getMsgTimeoutTimerManager().remove(appMessage)
        MessageProcessor.getInstance().receivedMsg(appMessage)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        handshakePromise?.tryFailure(ClosedChannelException())
        ims.onChannelInactive(ctx.channel())
        super.channelInactive(ctx)
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        LogUtils.w(TAG, "closing the channel: $cause")
        handshakePromise?.tryFailure(cause)
        ctx.close()
    }
}
