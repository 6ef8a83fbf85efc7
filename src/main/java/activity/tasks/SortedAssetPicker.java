/*
 * Loads the preset at a given list position. On a background thread it lists the page files under
 * "assets" and sorts them ignoring case, then on the main thread asks the activity to load the
 * path at that index. The activity is reached through the TextLabelBinder passed in.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import async.AsyncRunner;
import model.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SortedAssetPicker implements AsyncRunner.BackgroundTask {
    public final TextLabelBinder holder;
    public final int position;

    public SortedAssetPicker(TextLabelBinder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void execute() {
        BrochureMainActivity brochureMainActivity = this.holder.activity;
        File fileDirectory = BrochureStorageUtils.getFileDirectory(brochureMainActivity, "assets");
        AppSettings settings = BrochureMainActivity.appSettings;
        final ArrayList<String> paths = brochureMainActivity.listPageFiles(fileDirectory);
        // Case-insensitive order puts "apple" before "Banana", so position must count in that
        // order and lie within 0 to size minus 1, or get throws IndexOutOfBoundsException.
        Collections.sort(paths, new AssetNameComparator());
        this.holder.activity.runOnUiThread(new Runnable() { 
            @Override 
            public void run() {
                // Loading happens on the main thread, and false is passed as loadPreset's second
                // argument.
                holder.activity.loadPreset(paths.get(position), false);
            }
        });
    }

    /**
     * Same ordering as CaseInsensitiveStringComparator, kept here as a nested type.
     */
    public final static class AssetNameComparator implements Comparator<String> {
        @Override 
        public int compare(final String first, final String second) {
            return first.compareToIgnoreCase(second);
        }
    }
}
