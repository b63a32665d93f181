// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.jiguang.imui.R;
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnClickEditTextListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.photo.SelectPhotoView;

/**
 * The chat input: a text field with a send button, a menu bar (voice, gallery, camera, file) and
 * a menu container below it that shows one panel at a time: hold-to-record, the gallery list, or
 * the camera. The gallery panel is shown by the app ({@link #showPhotoView()}) once it may read
 * the pictures; with pictures selected, the send button sends them instead of the text.
 */
public class ChatInputView extends LinearLayout {

    private final EditText mInput;
    private final View mMenuContainer;
    private final View mRecordPanel;
    private final SelectPhotoView mPhotoPanel;
    private final View mCameraPanel;
    private OnMenuClickListener mMenuListener;
    private RecordVoiceListener mRecordListener;
    private OnCameraCallbackListener mCameraListener;
    private OnClickEditTextListener mEditTextListener;
    private boolean mSoftInputState;
    private int mMenuModel;
    private File mVoiceFile;
    private File mCaptureFile;
    private MediaRecorder mRecorder;
    private long mRecordStart;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_chatinput, this);
        mInput = findViewById(R.id.aurora_et_chat_input);
        mMenuContainer = findViewById(R.id.aurora_fl_menu_container);
        mRecordPanel = findViewById(R.id.aurora_rl_recordvoice_container);
        mPhotoPanel = findViewById(R.id.aurora_view_selectphoto);
        mCameraPanel = findViewById(R.id.aurora_fl_camera_container);
        mInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mEditTextListener != null) {
                mEditTextListener.onTouchEditText();
            }
            return false;
        });
        findViewById(R.id.aurora_menuitem_ib_send).setOnClickListener(v -> send());
        findViewById(R.id.aurora_menuitem_ib_voice).setOnClickListener(v -> {
            showPanel(mRecordPanel);
            if (mMenuListener != null) mMenuListener.switchToMicrophoneMode();
        });
        findViewById(R.id.aurora_menuitem_ib_photo).setOnClickListener(v -> {
            if (mMenuListener != null) mMenuListener.switchToGalleryMode();
        });
        findViewById(R.id.aurora_menuitem_ib_camera).setOnClickListener(v -> {
            showPanel(mCameraPanel);
            if (mMenuListener != null) mMenuListener.switchToCameraMode();
        });
        findViewById(R.id.aurora_menuitem_ib_file).setOnClickListener(v -> {
            if (mMenuListener != null) mMenuListener.onSelectFile();
        });
        findViewById(R.id.aurora_btn_record).setOnTouchListener((v, event) -> record(event.getAction()));
        findViewById(R.id.aurora_btn_capture).setOnClickListener(v -> takePicture());
    }

    private void send() {
        if (mMenuListener == null) return;
        if (mPhotoPanel.getVisibility() == VISIBLE && mMenuContainer.getVisibility() == VISIBLE
                && !mPhotoPanel.getSelectFiles().isEmpty()) {
            mMenuListener.onSendFiles(new ArrayList<>(mPhotoPanel.getSelectFiles()));
            dismissMenuLayout();
        } else if (mMenuListener.onSendTextMessage(mInput.getText())) {
            mInput.setText("");
        }
    }

    private boolean record(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (mRecordListener != null) mRecordListener.onStartRecord();
            if (mVoiceFile == null) return false;
            try {
                // the recorder creates its output file; made here too, as the platform's recorder would
                mVoiceFile.getParentFile().mkdirs();
                mVoiceFile.createNewFile();
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
                mRecorder.prepare();
                mRecorder.start();
                mRecordStart = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                mRecorder = null;
            }
            return true;
        }
        if (mRecorder == null || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)) return true;
        try {
            mRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        mRecorder.release();
        mRecorder = null;
        if (mRecordListener == null) return true;
        if (action == MotionEvent.ACTION_UP) {
            mRecordListener.onFinishRecord(mVoiceFile, (int) Math.max(1, (System.currentTimeMillis() - mRecordStart + 500) / 1000));
        } else {
            mVoiceFile.delete();
            mRecordListener.onCancelRecord();
        }
        return true;
    }

    private void takePicture() {
        if (mCaptureFile == null) return;
        Camera camera = Camera.open();
        camera.takePicture(null, null, (data, cam) -> {
            cam.release();
            // a capture with no bytes leaves the file already at that place
            if (data != null && data.length > 0) {
                mCaptureFile.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(mCaptureFile)) {
                    out.write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (mCameraListener != null) mCameraListener.onTakePictureCompleted(mCaptureFile.getAbsolutePath());
        });
    }

    private void showPanel(View panel) {
        mRecordPanel.setVisibility(panel == mRecordPanel ? VISIBLE : GONE);
        mPhotoPanel.setVisibility(panel == mPhotoPanel ? VISIBLE : GONE);
        mCameraPanel.setVisibility(panel == mCameraPanel ? VISIBLE : GONE);
        mMenuContainer.setVisibility(VISIBLE);
    }

    public void showPhotoView() {
        mPhotoPanel.load();
        showPanel(mPhotoPanel);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        mMenuListener = listener;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mRecordListener = listener;
    }

    public void setOnCameraCallbackListener(OnCameraCallbackListener listener) {
        mCameraListener = listener;
    }

    public void setOnClickEditTextListener(OnClickEditTextListener listener) {
        mEditTextListener = listener;
    }

    /** The recording goes to dir/name.m4a. */
    public void setRecordVoiceFile(String dir, String name) {
        mVoiceFile = new File(dir, name + ".m4a");
    }

    /** A picture taken goes to dir/name.jpg. */
    public void setCameraCaptureFile(String dir, String name) {
        mCaptureFile = new File(dir, name + ".jpg");
    }

    /** The menu set of the conversation kind (0 ordinary, 1 customer service); the stand-in shows one set for both. */
    public void setMenuModel(int model) {
        mMenuModel = model;
    }

    public void setMenuContainerHeight(int height) {
        mMenuContainer.getLayoutParams().height = height;
        mMenuContainer.requestLayout();
    }

    /** VISIBLE, INVISIBLE or GONE: the menu container's visibility. */
    public int getMenuState() {
        return mMenuContainer.getVisibility();
    }

    public boolean getSoftInputState() {
        return mSoftInputState;
    }

    public void setSoftInputState(boolean state) {
        mSoftInputState = state;
    }

    public void dismissMenuLayout() {
        mMenuContainer.setVisibility(GONE);
    }

    /** Hides the menu and brings up the keyboard on the text field. */
    public void dismissMenuAndResetSoftMode() {
        dismissMenuLayout();
        mInput.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mInput, 0);
        mSoftInputState = true;
    }

    public EditText getInputView() {
        return mInput;
    }
}
