/*
 * Netty inbound handler that swallows server heartbeat responses and passes every other parsed
 * response downstream as a new binary WebSocket frame. It first parses each incoming message into
 * a response protobuf. A message that fails to parse goes on unchanged. For a parsed message, the
 * incoming frame is released. Unless the trace type is the heartbeat value, the protobuf is then
 * re-serialised into a fresh direct buffer, so later handlers receive the same bytes in a frame
 * they own.
 */
package com.belletor.kulaims.handler;

import com.blankj.utilcode.util.LogUtils;
import com.belletor.kulaims.MessageBuilder;
import com.belletor.kulaims.bean.AppMessage;
import com.belletor.kulaims.netty.websocket.NettyWebSocketIMS;
import com.belletor.kulaims.protobuf.ResponseMessageProtobuf;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.util.ReferenceCountUtil;

/**
 * <pre>
 *     desc   :服务端心跳响应handler
 * </pre>
 */
public class HeartbeatRespHandler extends ChannelInboundHandlerAdapter {
    private NettyWebSocketIMS imsClient;

    public HeartbeatRespHandler(NettyWebSocketIMS imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        LogUtils.d("收到服务端心跳响应消息，message=" + msg);
        try {
            ResponseMessageProtobuf.ResponseMessageModel responesMessageModel = MessageBuilder.ChannelMsgParseToResponseProtobuf(msg);
            LogUtils.d("responesMessageModel:" + responesMessageModel);

            // If parsing yields null, the original message is forwarded without being released, so
            // ownership passes to the next handler.
            if (responesMessageModel == null) {
                ctx.fireChannelRead(msg);
                return;
            }
            // Parsed: the frame is done with (a new one is passed on).
            ReferenceCountUtil.release(msg);

            // 心跳响应（traceType 为 0）到此为止，其他消息重新封装后向后传递
            AppMessage appMessage = MessageBuilder.getMessageByProtobuf(responesMessageModel);
            // A heartbeat response stops here: nothing is fired, and its frame is already
            // released.
            if (appMessage.getTraceType() != AppMessage.TraceType.HEARTBEAT.getValue()) {
                ByteBuf byteBuf =  ByteBufAllocator.DEFAULT.directBuffer().
                        writeBytes(responesMessageModel.toByteArray());
                ctx.fireChannelRead(new BinaryWebSocketFrame(byteBuf));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After the failure is logged, the original message is handed on.
            ctx.fireChannelRead(msg);
        }
    }
}
