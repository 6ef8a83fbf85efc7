/*
 * Fills in the background-change progress dialog before background work starts. The label and the
 * ticker get text that StringDecryptor decodes from two fixed keys, and the dialog's cancel view
 * is made visible. It reads activity.progressDialog directly, so that dialog must already exist.
 */
package app.callbacks;

import android.view.View;

import app.strings.StringDecryptor;
import async.AsyncRunner;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

public final class BgChangeDialogSetup implements AsyncRunner.InputDialogCallback {
    public final BrochureBGChangeActivity activity;

    public BgChangeDialogSetup(BrochureBGChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRun() {
        long key = 7268809788717310005L;
        String generatedString = StringDecryptor.decodeString(key);
        activity.progressLabel.setText(generatedString);

        long key2 = 7268809711407898677L;
        String generatedString2 = StringDecryptor.decodeString(key2);
        activity.progressTicker.setText(generatedString2);

        activity.progressDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
    }

}
