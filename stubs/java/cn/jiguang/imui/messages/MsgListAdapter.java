// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.messages;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.utils.FileSizeUtil;

/**
 * The messages of a chat, newest first (index 0 is shown at the bottom of the reversed list).
 * Each row shows its time, the author's avatar and the content of its kind: text, picture,
 * voice (played on tap), video, file (name and size); a failed own message shows a resend button.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {

    /** Which holder shows which kind; the stand-in has one holder for every kind. */
    public static class HoldersConfig {
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnMsgResendListener<MESSAGE extends IMessage> {
        void onMessageResend(MESSAGE message);
    }

    private final String mSenderId;
    private final ImageLoader mImageLoader;
    private final List<MESSAGE> mItems = new ArrayList<>();
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private RecyclerView.LayoutManager mLayoutManager;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private OnMsgResendListener<MESSAGE> mMsgResendListener;

    /**
     * The holders argument is ignored in this stub, so every message kind shares one built-in row
     * holder, unlike aurora IMUI, where HoldersConfig chooses the holder and layout for each
     * message kind.
     */
    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        mSenderId = senderId;
        mImageLoader = imageLoader;
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    public void setMsgResendListener(OnMsgResendListener<MESSAGE> listener) {
        mMsgResendListener = listener;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public List<MESSAGE> getMessageList() {
        return mItems;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /** Adds the newest message; scrolls to it when asked. */
    public void addToStart(MESSAGE message, boolean scroll) {
        mItems.add(0, message);
        notifyItemInserted(0);
        if (scroll && mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    /** Adds older messages, given newest first, after the oldest one shown. */
    public void addToEnd(List<MESSAGE> messages) {
        int start = mItems.size();
        mItems.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Replaces the message with that id by the one given. */
    public void updateMessage(String msgId, MESSAGE message) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getMsgId().equals(msgId)) {
                mItems.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void delete(MESSAGE message) {
        int i = mItems.indexOf(message);
        if (i >= 0) {
            mItems.remove(i);
            notifyItemRemoved(i);
        }
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aurora_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MESSAGE message = mItems.get(position);
        IMessage.MessageType type = message.getType();
        boolean send = type.isSend();
        // a sent row sits at the right with its avatar last; a received one at the left with its avatar first
        holder.row.setGravity((send ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
        if ((holder.row.getChildAt(0) == holder.avatar) == send) {
            for (int i = 0, n = holder.row.getChildCount(); i < n - 1; i++) {
                View last = holder.row.getChildAt(n - 1);
                holder.row.removeViewAt(n - 1);
                holder.row.addView(last, i);
            }
        }
        holder.time.setText(message.getTimeString());
        String avatar = message.getFromUser() == null ? null : message.getFromUser().getAvatarFilePath();
        mImageLoader.loadAvatarImage(holder.avatar, avatar, send);
        holder.photo.setVisibility(View.GONE);
        holder.text.setVisibility(View.VISIBLE);
        switch (type) {
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                holder.text.setVisibility(View.GONE);
                holder.photo.setVisibility(View.VISIBLE);
                mImageLoader.loadImage(holder.photo, message.getMediaFilePath());
                break;
            case SEND_VOICE:
            case RECEIVE_VOICE:
                holder.text.setText("♪ " + message.getDuration() + "\"");
                break;
            case SEND_VIDEO:
            case RECEIVE_VIDEO:
                holder.text.setText("▶ " + message.getDuration() / 1000 + "\"");
                break;
            case SEND_FILE:
            case RECEIVE_FILE:
                holder.text.setText(message.getText() + "  " + FileSizeUtil.FormetFileSize(message.getDuration()));
                break;
            default:
                holder.text.setText(message.getText());
        }
        IMessage.MessageStatus status = send ? message.getMessageStatus() : IMessage.MessageStatus.SEND_SUCCEED;
        holder.sending.setVisibility(status == IMessage.MessageStatus.SEND_GOING ? View.VISIBLE : View.GONE);
        holder.resend.setVisibility(status == IMessage.MessageStatus.SEND_FAILED ? View.VISIBLE : View.GONE);
        holder.bubble.setOnClickListener(v -> {
            if (type == IMessage.MessageType.SEND_VOICE || type == IMessage.MessageType.RECEIVE_VOICE) {
                playVoice(message.getMediaFilePath());
            }
            if (mMsgClickListener != null) mMsgClickListener.onMessageClick(message);
        });
        holder.bubble.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null) mMsgLongClickListener.onMessageLongClick(message);
            return true;
        });
        holder.avatar.setOnClickListener(v -> {
            if (mAvatarClickListener != null) mAvatarClickListener.onAvatarClick(message);
        });
        holder.resend.setOnClickListener(v -> {
            if (mMsgResendListener != null) mMsgResendListener.onMessageResend(message);
        });
    }

    private void playVoice(String path) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final LinearLayout row;
        final ImageView avatar;
        final View bubble;
        final TextView text;
        final ImageView photo;
        final View sending;
        final View resend;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.aurora_tv_msgitem_date);
            row = itemView.findViewById(R.id.aurora_ll_msgitem);
            avatar = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
            bubble = itemView.findViewById(R.id.aurora_ll_msgitem_bubble);
            text = itemView.findViewById(R.id.aurora_tv_msgitem_message);
            photo = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
            sending = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            resend = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        }
    }
}
