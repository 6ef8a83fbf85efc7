/*
 * Handles a click that either opens the pro screen or starts a save of the current page. With pro
 * active, a background task lists the page files under "assets", finds the index matching
 * currentPagePath, then returns to the main thread, which starts SaveAndFinishCallback in the
 * background with that path. An empty or null list shows an error toast instead of saving.
 */
package activity.tasks;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;
import async.AsyncRunner;
import model.AppSettings;
import app.billing.pro.ProPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * The page strip's add button. It sends users without pro to the pro screen; otherwise it finds
 * the current page's asset path and saves it in the background before the page overview opens.
 */
public final class ExportClickListener implements View.OnClickListener {
    public final BrochureMainActivity activity;

    public ExportClickListener(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onClick(View view) {
        // The pro check runs on every click, since a new ProPreferences is made each time.
        if (!new ProPreferences(this.activity).isRemoveAd()) {
            this.activity.startActivity(new Intent(this.activity, BrochureProActivity.class));
        } else {
            // Listing files touches storage, so it runs off the main thread; everything below
            // until runOnUiThread is on that background thread.
            AsyncRunner.runInBackground(new AsyncRunner.BackgroundTask() { 
                @Override 
                public void execute() {
                    File fileDirectory = BrochureStorageUtils.getFileDirectory(ExportClickListener.this.activity, "assets");
                    BrochureMainActivity brochureMainActivity = activity;
                    AppSettings settings = BrochureMainActivity.appSettings;
                    ArrayList<String> paths = brochureMainActivity.listPageFiles(fileDirectory);
                    if (paths != null && !paths.isEmpty()) {
                        int savePos = 0;
                        // The loop does not stop at a match, so with several case-insensitive
                        // matches the last wins; with none, savePos stays 0 and the first path is
                        // saved. The list is not sorted here, so the index counts in the order
                        // listPageFiles returns.
                        for (int i = 0; i < paths.size(); i++) {
                            Log.e("check", " path : " + paths.get(i));
                            if (activity.currentPagePath.equalsIgnoreCase(paths.get(i))) {
                                savePos = i;
                            }
                        }
                        // Final copies let the anonymous Runnable capture the list and the chosen
                        // index.
                        final ArrayList<String> arrayList = paths;
                        final int position = savePos;
                        activity.runOnUiThread(new Runnable() { 
                            @Override 
                            public void run() {
                                Log.e("check", " savePos : " + activity.savePosition);
                                // The chosen path goes to a new background task, for example index
                                // 2 of [a, b, c] passes c.
                                AsyncRunner.runInBackground(new SaveAndFinishCallback(activity, arrayList.get(position)));
                            }
                        });
                    } else {
                        // The toast is posted to the main thread because this branch runs on the
                        // background thread; no save is started.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.appContext, "Something went wrong, try again.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }
}
