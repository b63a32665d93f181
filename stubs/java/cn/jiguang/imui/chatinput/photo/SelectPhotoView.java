// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.chatinput.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.chatinput.model.FileItem;

/** The gallery panel: the device's pictures and videos from MediaStore, one row each; a tap selects or unselects. */
public class SelectPhotoView extends LinearLayout {

    private final List<FileItem> mSelected = new ArrayList<>();

    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lists the media again, nothing selected. */
    public void load() {
        removeAllViews();
        mSelected.clear();
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FileItem.Type.Image);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FileItem.Type.Video);
    }

    private void addMedia(Uri uri, FileItem.Type type) {
        try (Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                FileItem item = new FileItem(cursor.getString(0), type);
                TextView row = new TextView(getContext());
                row.setText(new File(item.getFilePath()).getName());
                row.setPadding(24, 16, 24, 16);
                row.setOnClickListener(v -> {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) mSelected.add(item); else mSelected.remove(item);
                    v.setBackgroundColor(v.isSelected() ? 0x3300AA00 : 0);
                });
                addView(row);
            }
        }
    }

    public List<FileItem> getSelectFiles() {
        return mSelected;
    }
}
