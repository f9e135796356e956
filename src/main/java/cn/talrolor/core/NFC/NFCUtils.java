/*
 * Sets up foreground dispatch of NFC tags to an activity and turns the intent of a discovered tag
 * into its text or its hex id. The constructor fills four static fields shared by every instance,
 * so each new instance replaces what the last one set. The two readers need no instance and only
 * take the intent that a tag brings.
 */
package cn.talrolor.core.NFC;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Foreground dispatch of NFC tags to an activity, and reading the tags it receives.
 */
public class NFCUtils {

    public static NfcAdapter mNfcAdapter;
    public static PendingIntent mPendingIntent;
    public static IntentFilter[] mIntentFilter;
    public static String[][] mTechList;

    public NFCUtils(Activity activity) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // SINGLE_TOP lets a tag intent reach the activity already on top rather than a new copy of
        // it.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system fill in the tag extras that the readers below take out of
        // the intent.
        mPendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        mIntentFilter = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        // Each inner array is one alternative, so a tag matches if it offers Ndef or if it offers
        // NfcA.
        mTechList = new String[][]{{Ndef.class.getName()}, {NfcA.class.getName()}};
    }

    /**
     * The text of the first record of the tag's NDEF message, empty when it has none.
     */
    public static String readNFCFromTag(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null || messages.length == 0) {
            return "";
        }
        // A text record: status byte (UTF-16 flag and language code length), language code, text
        byte[] payload = ((NdefMessage) messages[0]).getRecords()[0].getPayload();
        // Example: a status byte of 0x02 has the top bit clear, so the charset is UTF-8, and its
        // low bits give a language length of 2. The text then starts at offset 3 and runs
        // payload.length - 3 bytes.
        Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
        int languageLength = payload[0] & 0x3f;
        return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
    }

    /**
     * The tag's id in hex.
     */
    public static String readNFCId(Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        StringBuilder hex = new StringBuilder();
        if (id != null) {
            for (byte b : id) {
                // Each byte prints as two upper-case hex digits, so a 4-byte id gives 8
                // characters. A missing id gives the empty string.
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }
}
