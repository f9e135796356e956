// Stand-in for ZXingLite's CameraScan (an AAR on CameraX that no registry reachable here serves):
// the result extra of a scan and its reader.
package com.king.zxing;

import android.content.Intent;

public class CameraScan {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    public static String parseScanResult(Intent data) {
        return data.getStringExtra(SCAN_RESULT);
    }
}
