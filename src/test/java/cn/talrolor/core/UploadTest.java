/*
 * Drives the web view's file chooser. onShowFileChooser shows a sheet of three touchable buttons
 * (CAMERA, ALBUM, CANCEL), and whichever way the user leaves it, the callback gets exactly one
 * answer. Camera starts an intent whose EXTRA_INTENT is ACTION_IMAGE_CAPTURE, with a content URI
 * for a new .jpg under FileUtil.PATH.ETC_PHOTO as output, and that URI is the answer on RESULT_OK.
 * Album wraps ACTION_PICK and answers with the picked URI. Cancel and back each answer null. Each
 * answer is removed as it is checked, so a stray extra one fails the final isEmpty check.
 */
package cn.talrolor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.core.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppTestBase {

    /**
     * These are the sheet's button labels, matched by exact text in tap.
     */
    private static final String CAMERA = "\u62cd\u7167";
    private static final String ALBUM = "\u4ece\u76f8\u518c\u9009\u62e9";
    private static final String CANCEL = "\u53d6\u6d88";

    /**
     * Every value handed to the chooser callback, in order. A null entry stands for a choice that
     * was called off.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    private void chooseFile() {
        // The callback is answers::add and the FileChooserParams argument is null, so the tested
        // path runs without params.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, answers::add, null);
    }

    /**
     * Collects the touchable TextViews in the activity's window; an empty list means the sheet is
     * closed. Any other touchable TextView in the window would be counted as well.
     */
    private List<TextView> sheet() {
        List<TextView> found = new ArrayList<>();
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
        }
        return found;
    }

    private void tap(String text) {
        for (TextView view : sheet()) {
            // contentEquals compares against whatever CharSequence getText returns, which need not
            // be a String.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void cameraGalleryAndCancelAnswerThePage() {
        start(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseFile();
        assertEquals(3, sheet().size());
        tap(CAMERA);
        // Tapping a button closes the sheet before any activity result arrives.
        assertEquals(0, sheet().size());
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Intent capture = camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertTrue(photo.getPath().endsWith(".jpg"));
        // The FileProvider stub puts the file's absolute path into the URI, so the URI's path can
        // be checked directly as a file under ETC_PHOTO. The file already exists before the camera
        // runs.
        assertEquals(new File(FileUtil.PATH.ETC_PHOTO).getPath(), new File(photo.getPath()).getParent());
        assertTrue(new File(photo.getPath()).exists());
        // Null data is enough for a camera result: the photo is written to EXTRA_OUTPUT, so the
        // answer is the saved URI, not anything from the result intent.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answers.remove(0));

        chooseFile();
        tap(ALBUM);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.remove(0));

        chooseFile();
        tap(CANCEL);
        assertNull(answers.remove(0));

        chooseFile();
        // Back with the sheet open answers null and closes the sheet. The isEmpty check then shows
        // that no second answer followed.
        activity.onBackPressed();
        assertNull(answers.remove(0));
        assertEquals(0, sheet().size());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void refusedPermissionTellsTheUserAndStartsNothing() {
        // Started with no permissions, so tapping CAMERA has to request CAMERA first.
        start();
        chooseFile();
        tap(CAMERA);
        answerPermissions(new String[]{Manifest.permission.CAMERA}, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // After the denial, nothing is started for a result, and only the permission_denied toast
        // is shown.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
