// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.chatinput.listener;

/** Results of the camera panel. */
public interface OnCameraCallbackListener {

    void onTakePictureCompleted(String photoPath);

    void onStartVideoRecord();

    void onFinishVideoRecord(String videoPath);

    void onCancelVideoRecord();
}
