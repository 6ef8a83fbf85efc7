/*
 * Background task that writes a JSON string to a file named after the current project, with a
 * .json suffix, in the ".PDF data" storage folder. Write errors are caught and only logged, so
 * callers get no failure signal.
 */
package activity.tasks;

import android.util.Log;

import async.AsyncRunner;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveJsonCallback implements AsyncRunner.BackgroundTask{
    public final BrochureMainActivity activity;
    public final String json;

    public SaveJsonCallback(BrochureMainActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void execute() {
        try {
            File jsonData = BrochureStorageUtils.storeToFileDirectory(
                    activity, ".PDF data", activity.projectName + ".json");
            try (FileOutputStream fos = new FileOutputStream(jsonData)) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fos.write(json.getBytes());
            }
            Log.e("check", "save pdf data to json done ");
        } catch (IOException e) {
            Log.e("check", "link data json file save error :: " + e.getMessage());
        }
    }
}
