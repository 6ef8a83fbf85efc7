/*
 * Handles two kinds of click. Action 0 opens a template from the preview screen and any other
 * action clears a search box. For a template, an interstitial gate and a premium check come first,
 * then the template's folder is looked up under assets1. An existing folder is copied in the
 * background by AssetCopyCallback behind a progress dialog, and a missing one is downloaded by the
 * activity's DownloadTask unless less than 50 MB is free.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.brochure.BrochureUtils;
import app.brochure.InterstitialGate;
import async.AsyncRunner;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.AssetCopyCallback;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureTemplatePreviewBeforeEditActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;
import inputs.SearchViewHolder;

import java.io.File;

/**
 * actionId picks the action. 0 needs a BrochureTemplatePreviewBeforeEditActivity in
 * actionObject, and any other value needs a SearchViewHolder. A mismatched type throws
 * ClassCastException.
 */
public final class MultiActionClickListener2 implements View.OnClickListener {

    public final int actionId;
    public final Object actionObject;


    public MultiActionClickListener2(int actionId, Object actionObject) {
        this.actionId = actionId;
        this.actionObject = actionObject;
    }


    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                BrochureTemplatePreviewBeforeEditActivity act = (BrochureTemplatePreviewBeforeEditActivity) actionObject;

                // When InterstitialGate refuses, the click does nothing more.
                if (!InterstitialGate.isAllowed(act.context, new BrochureTemplatePreviewBeforeEditActivity.GateCallback())) {
                    return;
                }
                if (act.template == null) {
                    return;
                }

                boolean isProUser = act.purchasePrefs.isRemoveAd();

                // Premium templates have getTemplatePremium() equal to "1", and non-pro users are
                // sent to the subscription screen instead. equals is called on the returned value,
                // so a null premium field throws NullPointerException.
                if (!isProUser && act.template.getTemplatePremium().equals("1")) {
                    act.startActivity(new Intent(act, BrochureProActivity.class));
                    return;
                }

                String url = act.template.getTemplateZipUrl();
                String folName = act.template.getTemplateId();

                Log.e("download", " folderName :: " + folName);
                File f = BrochureStorageUtils.getFileDirectory(act.context, "assets1");
                // listFiles returns null when the directory is missing or unreadable, which leaves
                // path empty and leads to the download branch.
                File[] files = f.listFiles();
                String path = "";
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().equals(folName)) {
                            path = file.getAbsolutePath();
                        }
                    }
                }
                // A non-empty path means a folder named after the template id is already stored,
                // so it is copied instead of downloaded.
                if (!path.equals("")) {
                    String msg = "Please wait....";

                    ProgressDialog pd = BrochureUtils.createProgressDialog(act, msg);
                    pd.show();

                    AsyncRunner.runInBackground(new AssetCopyCallback(act, path, folName, pd, url));

                } else if (BrochureUtils.availableStorageMb(act.context) < 50L) {
                    Log.e("memory", " 2 availabel memory :: " + BrochureUtils.availableStorageMb(act.context));
                    Toast.makeText(act.context, "Not enough space in device", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when the folder is absent and at least 50 MB is free; the task
                    // is kept in act.downloadTask and started with no arguments.
                    act.downloadTask = act.new DownloadTask(url);
                    act.downloadTask.execute(new Void[0]);
                }
                break;
            }

            default: {
                SearchViewHolder holder = (SearchViewHolder) actionObject;

                // When editText is null, the clear and the onTextCleared call are both skipped.
                if (holder.editText != null) {
                    Editable editable = holder.editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    holder.onTextCleared();
                }
                break;
            }
        }
    }
}
