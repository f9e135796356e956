package cn.talrolor.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import cn.talrolor.core.activity.MainActivity;
import cn.talrolor.core.web.AndroidInterface;

import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ScanTest extends AppTestBase {

    /**
     * The CaptureActivity stub finishes without a result, so after checking which activity was
     * started and its request code, this method delivers RESULT_OK with the code as SCAN_RESULT by
     * hand. It returns the URL that result loaded.
     */
    private String scanned(Runnable bridgeCall, int requestCode, String code) {
        bridgeCall.run();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(requestCode, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(CameraScan.SCAN_RESULT, code));
        return loadedUrl();
    }

    @Test
    public void scanGivesThePageJsonOrQuotedText() {
        AndroidInterface bridge = start(Manifest.permission.CAMERA);
        int code = MainActivity.REQUEST_CODE_SCAN_QRCODE;
        assertEquals("javascript:scanCode({\"a\":1})", scanned(bridge::scan, code, "{\"a\":1}"));
        assertEquals("javascript:scanCode(\"ABC\")", scanned(bridge::scan, code, "ABC"));
        assertEquals("javascript:scanCode(\"pay 50\\u0025 off\")", scanned(bridge::scan, code, "pay 50% off"));
    }

    @Test
    public void scanPosSplitsTheCodeAtSeven() {
        AndroidInterface bridge = start(Manifest.permission.CAMERA);
        int code = MainActivity.REQUEST_CODE_SCAN_QRCODE_POS;
        // "0001000CODE" is split after index 7 into "0001000" and "CODE".
        assertEquals("javascript:getScanData([\"0001000\",\"CODE\"])", scanned(bridge::scanPos, code, "0001000CODE"));
        // "123" is shorter than seven characters, so it stays whole in a one-element array.
        assertEquals("javascript:getScanData([\"123\"])", scanned(bridge::scanPos, code, "123"));
    }
}
