/*
 * Shows how much data sits in the external media directory and offers to restore it or skip.
 * onCreate adds up the byte length of every file it finds. It walks subdirectories through
 * addDirectorySize, which adds into the shared totalSize field. When the total is zero,
 * completeBackup records backup_done in preferences, opens BrochureInfoActivity and finishes. The
 * total is then formatted as KB, MB or GB, and the restore and skip views get their click
 * listeners.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import app.brochure.MediaStorageUtils;
import app.callbacks.ActivityClickListener;
import app.callbacks.RestoreClickListener;
import welvilia.brochuredesign.brochuredesignmaker.R;
import base.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;

public class OldDataBackupActivity extends BaseActivity {
    /**
     * Passed as the SharedPreferences mode; 0 is the private mode.
     */
    public static final int DEFAULT_INDEX = 0;

    public SharedPreferences prefs;
    public TextView sizeText, skipText, restoreText;
    /**
     * Starts at 0 and only grows during the scan in onCreate.
     */
    public long totalSize = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_data_backup);

        prefs = getSharedPreferences(String.valueOf(getResources().getString(R.string.app_name)), DEFAULT_INDEX);

        sizeText = (TextView) findViewById(R.id.txt_size);
        skipText = (TextView) findViewById(R.id.txt_skip);
        restoreText = (TextView) findViewById(R.id.txt_restore);
        File folder = MediaStorageUtils.getExternalMediaDir(this);
        File[] childList = folder.listFiles();
        if (childList != null) {
            for (File file : childList) {
                if (file.isDirectory()) {
                    addDirectorySize(file);
                } else totalSize += file.length();
            }
        }
        if (totalSize == 0) {
            completeBackup();
        }
        String fileSize;
        // Division is done in float. 512000 bytes is below 1024*1024, so the pattern drops to "0"
        // and shows "500 KB". 3145728 bytes shows "3.00 MB".
        float sizeInBytes = totalSize;
        final DecimalFormat format = new DecimalFormat("0.00");
        if (sizeInBytes < 1024 * 1024) {
            format.applyPattern("0");
            fileSize = format.format(sizeInBytes / 1024) + " KB";
        } else if (sizeInBytes < 1024 * 1024 * 1024) {
            fileSize = format.format(sizeInBytes / (float) (1024 * 1024)) + " MB";
        } else if (sizeInBytes < 1024L * 1024 * 1024 * 1024) {
            fileSize = format.format(sizeInBytes / (float) (1024 * 1024 * 1024)) + " GB";
        } else fileSize = format.format(sizeInBytes / 1024) + "0 KB";
        sizeText.setText(String.valueOf(fileSize));

        restoreText.setOnClickListener(new RestoreClickListener(this));
        skipText.setOnClickListener(new ActivityClickListener(this, 1));
    }

    /**
     * Adds the length of every file under the given directory, recursing into subdirectories. A
     * directory that cannot be listed adds nothing.
     */
    public final void addDirectorySize(File file) {
        File[] childList = file.listFiles();
        if (childList != null) {
            for (File child : childList) {
                if (child.isDirectory()) {
                    addDirectorySize(child);
                } else totalSize += child.length();
            }
        }
    }
    /**
     * Marks the backup as done in prefs, opens BrochureInfoActivity and closes this screen.
     */
    public final void completeBackup() {
        prefs.edit().putBoolean("backup_done", true).apply();
        Intent intent = new Intent(OldDataBackupActivity.this, BrochureInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // While the restore view is clickable, back moves the task to the background instead of
        // closing the screen. Otherwise back does nothing.
        if (restoreText.isClickable()) {
            moveTaskToBack(true);
        }
    }
}
