/*
 * Sets up the same progress dialog as BgChangeDialogSetup, but the label and ticker text is
 * decoded from this class's own pair of keys. The cancel view is made visible again, and
 * activity.progressDialog must already exist because its cancel view is looked up directly.
 */
package app.callbacks;

import android.view.View;

import app.strings.StringDecryptor;
import async.AsyncRunner;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

public final class BgChangeDialogSetupAlt implements AsyncRunner.InputDialogCallback {
    public final BrochureBGChangeActivity activity;

    public BgChangeDialogSetupAlt(BrochureBGChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRun() {
        long key = 7268809698522996789L;
        String generatedString = StringDecryptor.decodeString(key);
        activity.progressLabel.setText(generatedString);

        long key2 = 7268809621213585461L;
        String generatedString2 = StringDecryptor.decodeString(key2);
        activity.progressTicker.setText(generatedString2);

        activity.progressDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }

}
