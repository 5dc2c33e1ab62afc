package ch.ergon.bossard.arimsmobile.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import androidx.appcompat.app.AppCompatActivity;

import ch.ergon.bossard.arimsmobile.PreferencesStorage;
import ch.ergon.bossard.arimsmobile.utils.NfcUtil;

/**
 * Base of every screen: gives the chosen customer and, while the screen is in front, receives
 * NFC tags (https NDEF messages) and hands their id to handleNfcData.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The customer chosen after login, -1 if none.
     */
    public Long getCustomerId() {
        return PreferencesStorage.getCustomerId(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Devices without NFC get no tag dispatch, and the screen works without it.
        if (nfcAdapter != null) {
            // Tags found while this screen is in front come back to it through onNewIntent.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Mutable, because the system adds the tag data to this intent when it delivers it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{NfcUtil.createIntentFilter()}, null);
        }
    }

    @Override
    protected void onPause() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            // Turned off before super.onPause, while the activity still counts as resumed, which
            // foreground dispatch requires.
            nfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            String id = NfcUtil.extractId(intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES));
            // Messages with no id are dropped, so handleNfcData never receives null.
            if (id != null) {
                handleNfcData(id);
            }
        }
    }

    /**
     * Called with the id read from an NFC tag; screens that search by tag override it.
     */
    public void handleNfcData(String nfcData) {
    }
}
