/*
 * Shows the pages of one saved brochure folder and lets the user share or delete it. onCreate
 * reads the folder path from the "Path" extra and builds the page list with listPages. The same
 * list feeds the pager and shareImages, so what is shown is what is shared. The share dialog is
 * built once and kept in the dialog field. Choosing PDF starts a PdfShareTask with a progress
 * dialog, while pdfFile names a cache file after the folder. Deleting goes through DeleteCallback,
 * which removes the folder tree and its JSON record, then finishes the activity.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import activity.tasks.ConfirmCallback;
import app.callbacks.CategoryPagerAdapter;
import app.callbacks.DeleteBrochureClickListener;
import app.callbacks.FileNameComparator;
import app.callbacks.PdfShareTask;
import app.callbacks.ShowDialogClickListener;
import welvilia.brochuredesign.brochuredesignmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A saved brochure (extra "Path", its folder under "Project Save"): its pages in a pager, share as
 * PDF or as images, delete.
 */
public class BrochurePreviewActivity extends AppCompatActivity {
    /**
     * The activity itself, kept so the anonymous dialog listener and the helper objects can reach
     * this instance.
     */
    public BrochurePreviewActivity activityContext;
    public String brochurePath;
    public ArrayList<String> pagePaths;
    /**
     * Only the name is set here: the cache dir plus the folder name with .pdf, so folder "Trip"
     * gives "Trip.pdf"; this class writes nothing to it.
     */
    public File pdfFile;
    /**
     * The share choice dialog, created in onCreate; this class never calls show on it itself.
     */
    public AlertDialog dialog;

    /** Confirming deletes the brochure's folder and its link data, then closes the preview. */
    public static final class DeleteCallback implements ConfirmCallback {
        public final BrochurePreviewActivity activity;

        public DeleteCallback(BrochurePreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // Removes the folder tree and the matching .PDF data JSON on the calling thread, then
            // closes the preview.
            deleteBrochure(activity, new File(activity.brochurePath));
            activity.finish();
        }

        /**
         * Cancelling leaves the brochure untouched.
         */
        @Override
        public void onCancel() {
        }
    }

    /** The page images of a saved brochure: each page folder's thumb, the folders by name. */
    public static ArrayList<String> listPages(String folder) {
        // A missing or unreadable folder makes listFiles return null, which gives an empty list
        // rather than an exception. Only subdirectories count as pages, so plain files at the top
        // level are skipped.
        ArrayList<String> pages = new ArrayList<>();
        File[] pageFolders = new File(folder).listFiles();
        if (pageFolders == null) {
            return pages;
        }
        // Pages come out in the order FileNameComparator gives to the page folders.
        Arrays.sort(pageFolders, new FileNameComparator());
        for (File pageFolder : pageFolders) {
            if (pageFolder.isDirectory()) {
                File thumb = new File(pageFolder, "thumb.png");
                // thumb.png is preferred; otherwise the path falls back to thumb.jpg without
                // checking that the jpg exists.
                pages.add((thumb.exists() ? thumb : new File(pageFolder, "thumb.jpg")).getAbsolutePath());
            }
        }
        return pages;
    }

    /** Deletes a saved brochure's folder and its link data. */
    public static void deleteBrochure(Context context, File folder) {
        deleteRecursive(folder);
        // The record is named after the folder, so folder "Trip" removes files/.PDF
        // data/Trip.json; a missing file only makes delete return false.
        new File(context.getFilesDir() + "/.PDF data/" + folder.getName() + ".json").delete();
    }

    /**
     * Deletes depth first, children before the folder, because File.delete removes only empty
     * directories. For a plain file listFiles is null, so just that file goes. Results of delete
     * are not checked.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_preview);
        activityContext = this;
        // The "Path" extra must be set: listPages and new File both need a non-null path.
        brochurePath = getIntent().getStringExtra("Path");
        pagePaths = listPages(brochurePath);
        pdfFile = new File(getCacheDir(), new File(brochurePath).getName() + ".pdf");

        ViewPager2 pager = findViewById(R.id.previewPager);
        // The pager gets the same pagePaths list that shareImages later sends.
        pager.setAdapter(new CategoryPagerAdapter(activityContext, getSupportFragmentManager(), pagePaths, getLifecycle()));

        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share)
                .setItems(new String[]{"Share as PDF", "Share as images"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Item 0 is "Share as PDF"; any other index shares the images.
                        if (which == 0) {
                            ProgressDialog progressDialog = new ProgressDialog(activityContext);
                            progressDialog.setMessage("Creating PDF...");
                            // The progress dialog is handed to the task without being shown here.
                            new PdfShareTask(activityContext, progressDialog).execute();
                        } else {
                            shareImages();
                        }
                    }
                }).create();
        findViewById(R.id.shareButton).setOnClickListener(new ShowDialogClickListener(this));
        findViewById(R.id.deleteButton).setOnClickListener(new DeleteBrochureClickListener(this));
    }

    /** Shares the page images through the file provider. */
    public void shareImages() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String pagePath : pagePaths) {
            // Each page becomes a content URI under the authority packageName + ".provider". The
            // provider must cover the brochure folders, or getUriForFile throws
            // IllegalArgumentException.
            uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(pagePath)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read these URIs for the share without storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
