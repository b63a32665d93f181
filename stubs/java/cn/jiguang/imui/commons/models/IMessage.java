// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.commons.models;

/** A chat message as the message list shows it. */
public interface IMessage {

    enum MessageType {
        SEND_TEXT, RECEIVE_TEXT, SEND_IMAGE, RECEIVE_IMAGE, SEND_VOICE, RECEIVE_VOICE,
        SEND_VIDEO, RECEIVE_VIDEO, SEND_FILE, RECEIVE_FILE, SEND_CUSTOM, RECEIVE_CUSTOM;

        public boolean isSend() {
            return name().startsWith("SEND");
        }
    }

    enum MessageStatus { SEND_GOING, SEND_SUCCEED, SEND_FAILED }

    String getMsgId();

    IUser getFromUser();

    String getTimeString();

    MessageType getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();
}
