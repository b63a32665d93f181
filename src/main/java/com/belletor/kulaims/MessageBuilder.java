// Converts between AppMessage and the protobuf frames: AppMessage -> RequestMessageModel to send, inbound netty frame -> ResponseMessageModel -> AppMessage.
package com.belletor.kulaims;

import com.belletor.kulaims.bean.AppMessage;
import com.belletor.kulaims.protobuf.RequestMessageProtobuf;
import com.belletor.kulaims.protobuf.ResponseMessageProtobuf;
import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.ByteBufUtil;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

public class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * AppMessage 转为请求 protobuf 消息；content 为空时发送空字符串。
     */
    public static RequestMessageProtobuf.RequestMessageModel getProtoBufMessageByAppMessage(AppMessage msg) {
        // Any non-null content is sent as its toString(); null becomes "" because generated
        // protobuf string setters throw NullPointerException on null.
        String content = msg.getContent() == null ? "" : msg.getContent().toString();
        // contentLength is copied as the caller set it, not computed from content, so the two
        // agree only if the caller keeps them in step.
        RequestMessageProtobuf.RequestMessageModel.Builder builder = RequestMessageProtobuf.RequestMessageModel.newBuilder()
                .setMagicNum(msg.getMagicNum())
                .setTraceId(msg.getTraceId())
                .setTraceType(msg.getTraceType())
                .setContentLength(msg.getContentLength())
                .setContent(content);
        // version and serializeType are boxed; when either is null its setter is skipped and the
        // field keeps its protobuf default.
        if (msg.getVersion() != null) {
            builder.setVersion(msg.getVersion());
        }
        if (msg.getSerializeType() != null) {
            builder.setSerializeType(msg.getSerializeType());
        }
        return builder.build();
    }

    /**
     * 将 netty 收到的消息（BinaryWebSocketFrame 或 ByteBuf）解析为响应 protobuf 消息，
     * 不是二进制帧或无法解析时返回 null。不改变 msg 的读索引，原消息可继续向后传递。
     */
    public static ResponseMessageProtobuf.ResponseMessageModel ChannelMsgParseToResponseProtobuf(Object msg) {
        ByteBuf byteBuf;
        if (msg instanceof BinaryWebSocketFrame) {
            // BinaryWebSocketFrame is tested first because it holds its bytes in content() rather
            // than being a ByteBuf itself.
            byteBuf = ((ByteBufHolder) msg).content();
        } else if (msg instanceof ByteBuf) {
            byteBuf = (ByteBuf) msg;
        } else {
            return null;
        }
        try {
            // getBytes copies the readable bytes into a new array and nothing is released here, so
            // the caller still owns the buffer.
            return ResponseMessageProtobuf.ResponseMessageModel.parseFrom(ByteBufUtil.getBytes(byteBuf));
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse as a ResponseMessageModel give null, the same result as an
            // unsupported message type.
            return null;
        }
    }

    /**
     * 响应 protobuf 消息转为 AppMessage
     */
    public static AppMessage getMessageByProtobuf(ResponseMessageProtobuf.ResponseMessageModel protobufMsg) {
        AppMessage appMessage = new AppMessage();
        appMessage.setMagicNum(protobufMsg.getMagicNum());
        // Protobuf getters return the field default, never null, so unset fields arrive as zero or
        // empty strings.
        appMessage.setVersion(protobufMsg.getVersion());
        appMessage.setSerializeType(protobufMsg.getSerializeType());
        appMessage.setTraceId(protobufMsg.getTraceId());
        appMessage.setTraceType(protobufMsg.getTraceType());
        appMessage.setCode(protobufMsg.getCode());
        appMessage.setMessage(protobufMsg.getMessage());
        // The cast keeps only the low 32 bits, so a length above 2147483647 would come out wrong.
        appMessage.setContentLength((int) protobufMsg.getContentLength());
        appMessage.setContent(protobufMsg.getContent());
        appMessage.setTimestamp(protobufMsg.getTimestamp());
        return appMessage;
    }
}
