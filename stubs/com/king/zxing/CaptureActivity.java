// Stand-in for ZXingLite's CaptureActivity: there is no camera here, so it finishes without a result.
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing without setResult makes the caller receive RESULT_CANCELED; the real activity
        // shows a camera preview instead.
        finish();
    }
}
