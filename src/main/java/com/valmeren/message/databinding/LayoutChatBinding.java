/*
 * Turns the layout_chat layout, whose root is a ChatView, into typed references for the chat
 * input, back button, message list, refresh container, title bar, title text and identity label.
 * inflate builds the tree and calls bind. bind resolves seven children by ID in a fixed order and
 * returns a binding only when all exist; otherwise it throws, naming the first missing ID. The
 * chatView field is not looked up: it is the root itself, so chatView and getRoot() return the
 * same object.
 */
package com.valmeren.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.messages.MessageList;

import com.valmeren.message.R;
import com.valmeren.message.widget.ChatView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LayoutChatBinding implements ViewBinding {
  @NonNull
  private final ChatView rootView;

  @NonNull
  public final ChatInputView chatInput;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MessageList msgList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvIdentityFlag;

  /**
   * Private, so every instance comes from bind, with all nine references non-null.
   */
  private LayoutChatBinding(@NonNull ChatView rootView, @NonNull ChatInputView chatInput,
      @NonNull ChatView chatView, @NonNull ImageView ivBack, @NonNull MessageList msgList,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout titleContainer,
      @NonNull TextView titleTv, @NonNull TextView tvIdentityFlag) {
    this.rootView = rootView;
    this.chatInput = chatInput;
    this.chatView = chatView;
    this.ivBack = ivBack;
    this.msgList = msgList;
    this.refreshLayout = refreshLayout;
    this.titleContainer = titleContainer;
    this.titleTv = titleTv;
    this.tvIdentityFlag = tvIdentityFlag;
  }

  @Override
  @NonNull
  public ChatView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so the error path after a break reports exactly the
      // view that was missing.
      id = R.id.chat_input;
      ChatInputView chatInput = (ChatInputView) ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      // chatView is taken from the root itself rather than by ID. id still holds chat_input here,
      // which does not matter: a root of another type throws ClassCastException instead of
      // reaching the missing-ID path.
      ChatView chatView = (ChatView) rootView;

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.msg_list;
      MessageList msgList = (MessageList) ViewBindings.findChildViewById(rootView, id);
      if (msgList == null) {
        break missingId;
      }

      // This ID is written refreshLayout, not in snake case like its neighbours, so the layout XML
      // must use exactly that spelling for the lookup to succeed.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_identity_flag;
      TextView tvIdentityFlag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIdentityFlag == null) {
        break missingId;
      }

      // The same root object fills both rootView and chatView.
      return new LayoutChatBinding((ChatView) rootView, chatInput, chatView, ivBack, msgList,
          refreshLayout, titleContainer, titleTv, tvIdentityFlag);
    }
    // With msg_list absent, the search stops there, refresh_layout and the title views are never
    // looked up, and the message names package:id/msg_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
