/*
 * Turns the view_chatinput layout, a LinearLayout root for the chat input area, into typed
 * references. These are the text field, its input container, two Space margins, a menu
 * FrameLayout, a photo selector, and three containers for camera, menu items and voice recording.
 * inflate builds the tree, and bind resolves the nine children by ID in a fixed order. It builds
 * the binding only when all nine are present and otherwise throws with the first missing ID. Three
 * fields are typed as plain View, so the layout may use any view class for those IDs.
 */
package com.valmeren.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jiguang.imui.chatinput.photo.SelectPhotoView;

import com.valmeren.message.R;

public final class ViewChatinputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText auroraEtChatInput;

  /**
   * Typed as View, so code that needs a specific container class has to cast it.
   */
  @NonNull
  public final View auroraFlCameraContainer;

  @NonNull
  public final FrameLayout auroraFlMenuContainer;

  @NonNull
  public final Space auroraInputMarginLeft;

  @NonNull
  public final Space auroraInputMarginRight;

  @NonNull
  public final LinearLayout auroraLlInputContainer;

  /**
   * Also a plain View; no cast is applied, so only its presence is checked.
   */
  @NonNull
  public final View auroraLlMenuitemContainer;

  /**
   * A plain View as well, accepted whatever class the layout declares under this ID.
   */
  @NonNull
  public final View auroraRlRecordvoiceContainer;

  @NonNull
  public final SelectPhotoView auroraViewSelectphoto;

  /**
   * Private, so instances only come from bind, once all nine children have been found.
   */
  private ViewChatinputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText auroraEtChatInput, @NonNull View auroraFlCameraContainer,
      @NonNull FrameLayout auroraFlMenuContainer, @NonNull Space auroraInputMarginLeft,
      @NonNull Space auroraInputMarginRight, @NonNull LinearLayout auroraLlInputContainer,
      @NonNull View auroraLlMenuitemContainer, @NonNull View auroraRlRecordvoiceContainer,
      @NonNull SelectPhotoView auroraViewSelectphoto) {
    this.rootView = rootView;
    this.auroraEtChatInput = auroraEtChatInput;
    this.auroraFlCameraContainer = auroraFlCameraContainer;
    this.auroraFlMenuContainer = auroraFlMenuContainer;
    this.auroraInputMarginLeft = auroraInputMarginLeft;
    this.auroraInputMarginRight = auroraInputMarginRight;
    this.auroraLlInputContainer = auroraLlInputContainer;
    this.auroraLlMenuitemContainer = auroraLlMenuitemContainer;
    this.auroraRlRecordvoiceContainer = auroraRlRecordvoiceContainer;
    this.auroraViewSelectphoto = auroraViewSelectphoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatinputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned detached, and its XML layout params have no
    // container to take effect in.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_chatinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatinputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that, after any break, it names the view that was not
      // found.
      id = R.id.aurora_et_chat_input;
      EditText auroraEtChatInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (auroraEtChatInput == null) {
        break missingId;
      }

      id = R.id.aurora_fl_camera_container;
      // No cast here: the result is stored as View, so this check proves only that a view with
      // this ID exists, not its class.
      View auroraFlCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (auroraFlCameraContainer == null) {
        break missingId;
      }

      id = R.id.aurora_fl_menu_container;
      // Cast to FrameLayout, so a view of another class under this ID throws ClassCastException
      // instead of taking the missing-ID path.
      FrameLayout auroraFlMenuContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (auroraFlMenuContainer == null) {
        break missingId;
      }

      id = R.id.aurora_input_margin_left;
      // Both margin Spaces are required. Removing either one from the layout makes bind throw.
      Space auroraInputMarginLeft = (Space) ViewBindings.findChildViewById(rootView, id);
      if (auroraInputMarginLeft == null) {
        break missingId;
      }

      id = R.id.aurora_input_margin_right;
      Space auroraInputMarginRight = (Space) ViewBindings.findChildViewById(rootView, id);
      if (auroraInputMarginRight == null) {
        break missingId;
      }

      id = R.id.aurora_ll_input_container;
      // The input container is cast to LinearLayout, the same class as the root.
      LinearLayout auroraLlInputContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (auroraLlInputContainer == null) {
        break missingId;
      }

      id = R.id.aurora_ll_menuitem_container;
      View auroraLlMenuitemContainer = ViewBindings.findChildViewById(rootView, id);
      if (auroraLlMenuitemContainer == null) {
        break missingId;
      }

      id = R.id.aurora_rl_recordvoice_container;
      View auroraRlRecordvoiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (auroraRlRecordvoiceContainer == null) {
        break missingId;
      }

      id = R.id.aurora_view_selectphoto;
      // Looked up last, so it is reached only when the eight views before it were all found.
      SelectPhotoView auroraViewSelectphoto = (SelectPhotoView) ViewBindings.findChildViewById(rootView, id);
      if (auroraViewSelectphoto == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a LinearLayout fails here even after
      // every child lookup has succeeded.
      return new ViewChatinputBinding((LinearLayout) rootView, auroraEtChatInput,
          auroraFlCameraContainer, auroraFlMenuContainer, auroraInputMarginLeft,
          auroraInputMarginRight, auroraLlInputContainer, auroraLlMenuitemContainer,
          auroraRlRecordvoiceContainer, auroraViewSelectphoto);
    }
    // If aurora_fl_menu_container is absent, id still holds it, and the message names
    // package:id/aurora_fl_menu_container. The six later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
