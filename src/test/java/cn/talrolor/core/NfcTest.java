/*
 * Drives the bridge's NFC support through Robolectric. nfc() stores the adapter in the static
 * NFCUtils.mNfcAdapter, and a pause/resume cycle leaves foreground dispatch enabled for the
 * activity. A tech-discovered intent delivered with newIntent is then read for its NDEF text and
 * its tag id. Results are checked in the log: the text under tag "NFC", and the id as upper-case
 * hex under "CFN".
 */
package cn.talrolor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import cn.talrolor.core.NFC.NFCUtils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class NfcTest extends AppTestBase {

    /**
     * Four id bytes whose expected log form is upper-case hex with no separators: 04 A1 B2 C3
     * gives "04A1B2C3".
     */
    private static final byte[] ID = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};

    private void nfcDevice(boolean hasNfc) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, hasNfc);
    }

    /**
     * Only the newest entry under the tag counts, so earlier messages logged during the same test
     * are ignored.
     */
    private String logged(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.get(items.size() - 1).msg;
    }

    /**
     * mNfcAdapter is static and outlives each test's activity. Clearing it stops an adapter left
     * by one test from reaching another, where noNfcOnTheDevice's assertNull would then fail.
     */
    @After
    public void forgetAdapter() {
        NFCUtils.mNfcAdapter = null;
    }

    @Test
    public void tagTextAndIdAreRead() {
        nfcDevice(true);
        start().nfc();
        assertNotNull(NFCUtils.mNfcAdapter);
        controller.pause().resume();
        assertEquals(activity, shadowOf(NFCUtils.mNfcAdapter).getEnabledActivity());

        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "hello"));
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message})
                .putExtra(NfcAdapter.EXTRA_ID, ID));
        assertEquals("hello", logged("NFC"));
        assertEquals("04A1B2C3", logged("CFN"));
    }

    @Test
    public void tagWithoutNdefStillGivesItsId() {
        nfcDevice(true);
        start().nfc();
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, ID));
        // With no EXTRA_NDEF_MESSAGES, the text logged is the empty string, but the id is still
        // read from EXTRA_ID.
        assertEquals("", logged("NFC"));
        assertEquals("04A1B2C3", logged("CFN"));
    }

    @Test
    public void noNfcOnTheDevice() {
        nfcDevice(false);
        start().nfc();
        assertNull(NFCUtils.mNfcAdapter);
        // With a null adapter, pause and resume must get through without throwing; that is the
        // only thing this step checks.
        controller.pause().resume();
    }
}
