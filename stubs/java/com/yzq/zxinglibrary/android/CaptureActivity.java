// Stand-in for the zxing library (com.yzq.zxinglibrary), which no registry serves: only the members this app calls.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yzq.zxinglibrary.common.Constant;

/**
 * The scanner, standing in for the camera: the code "scanned" is the launching Intent's
 * {@link Constant#CODED_CONTENT} extra. With one, it finishes with RESULT_OK and the code under
 * the same extra; without, RESULT_CANCELED. Must be declared in the app's manifest.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(Constant.CODED_CONTENT);
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra(Constant.CODED_CONTENT, code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
