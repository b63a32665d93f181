// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.chatinput.listener;

import java.io.File;

/** Press-and-hold voice recording in the record panel. */
public interface RecordVoiceListener {

    /** Called on press, before recording starts: the place to set the record file. */
    void onStartRecord();

    /** @param duration seconds */
    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();
}
