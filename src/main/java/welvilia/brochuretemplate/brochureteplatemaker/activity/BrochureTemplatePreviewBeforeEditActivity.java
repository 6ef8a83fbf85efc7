/*
 * Previews one template's pages before editing and fetches the template's files when needed.
 * onCreate reads the category name and the template from two intent extras. It titles the screen
 * with the template's name, or the category when the template is null, and fills the pager. The
 * edit button is wired to MultiActionClickListener2 with action 0. DownloadTask streams the zip
 * into the cache, unzips it into assets1/<templateId> and requires a data.qc page. On success it
 * shows a progress dialog and runs AssetCopyCallback in the background; on failure it runs
 * DownloadFailListener.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.billing.pro.ProPreferences;
import activity.tasks.BrochureUtils;
import app.callbacks.MultiActionClickListener2;
import app.strings.StringDecryptor;
import async.AsyncRunner;
import base.BaseActivity;
import utils.CompletionCallback;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * A template's pages before editing. Edit opens it in the editor: from assets1 when it was
 * downloaded before, else after downloading and unzipping its zip.
 */
public class BrochureTemplatePreviewBeforeEditActivity extends BaseActivity {
    /**
     * Both this field and hostActivity point to this activity and are set in onCreate.
     */
    public BrochureTemplatePreviewBeforeEditActivity context;
    public BrochureTemplatePreviewBeforeEditActivity hostActivity;
    public CatDataItem template;
    public String categoryName;
    public ProPreferences purchasePrefs;
    public DownloadTask downloadTask;
    public View rootView;
    /**
     * Created in DownloadTask.onPreExecute; its cancel button and a successful download dismiss
     * it.
     */
    public AlertDialog downloadDialog;

    public interface PreviewEditListener {
    }

    /**
     * Handed to the pager adapter; it only records whether an image has loaded.
     */
    public static final class PreviewEditCallback implements PreviewEditListener {
        public boolean imageLoaded;

        public final void setImageLoaded(boolean loaded) {
            imageLoaded = loaded;
        }
    }

    /**
     * Offline, the Edit button does nothing more than the gate's message.
     */
    public static final class GateCallback implements CompletionCallback {
        @Override
        public final void onComplete() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brochure_activity_template_preview);
        context = this;
        hostActivity = this;
        purchasePrefs = new ProPreferences(this);
        // These two extra keys are the ones BmpPathMasks puts, so a search result opens this
        // screen the same way.
        categoryName = getIntent().getStringExtra(StringDecryptor.decodeString(7268806515952230453L));
        template = getIntent().getParcelableExtra(StringDecryptor.decodeString(7268806455822688309L));
        ((TextView) findViewById(R.id.txt_title)).setText(template != null ? template.getTemplateName() : categoryName);
        ViewPager2 pager = findViewById(R.id.previewPager);
        pager.setAdapter(new PreviewPagerAdapter(this, getSupportFragmentManager(), template, new PreviewEditCallback(), getLifecycle()));
        findViewById(R.id.btn_edit).setOnClickListener(new MultiActionClickListener2(0, this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The data.qc of the first page folder in assets, or null when none is there. */
    public static String getJsonPath(BrochureTemplatePreviewBeforeEditActivity activity) {
        // Checks assets, the folder a downloaded template is copied into, not the download folder
        // assets1.
        return getJsonPath(BrochureStorageUtils.getFileDirectory(activity, "assets"));
    }

    /**
     * The data.qc of the first page folder in folder (pages sort by name), or null when none is
     * there.
     */
    public static String getJsonPath(File folder) {
        // A missing folder or a plain file gives null from listFiles, and so null here.
        File[] pages = folder.listFiles();
        if (pages == null) {
            return null;
        }
        // Arrays.sort orders Files by path name, so with "page1" and "page2" page1's data.qc wins;
        // note "page10" sorts before "page2". Entries without a data.qc file, plain files
        // included, are passed over.
        Arrays.sort(pages);
        for (File page : pages) {
            File json = new File(page, "data.qc");
            if (json.isFile()) {
                return json.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Downloads the template's zip with its percent shown, unzips it into assets1/<templateId>,
     * then copies it into assets and opens the editor, as a template found in assets1 is.
     */
    public final class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        public final String url;
        public final BrochureTemplatePreviewBeforeEditActivity activity = BrochureTemplatePreviewBeforeEditActivity.this;
        public TextView percentText;
        public TextView statusText;

        public DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            // The dialog view is inflated anew for each download and stored in the activity's
            // rootView field.
            rootView = getLayoutInflater().inflate(R.layout.brochure_download_dialog, null);
            percentText = rootView.findViewById(R.id.txt_percent);
            statusText = rootView.findViewById(R.id.txt_status);
            rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel(true) interrupts the worker, and the read loop also stops on
                    // isCancelled. A cancelled AsyncTask gets onCancelled instead of
                    // onPostExecute, so neither the copy nor the failure handler runs.
                    cancel(true);
                    downloadDialog.dismiss();
                }
            });
            // Back and outside touches cannot close it; only the cancel button or the task's end
            // does.
            downloadDialog = new AlertDialog.Builder(activity).setView(rootView).setCancelable(false).create();
            // A transparent window background lets the layout's own shape show.
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            downloadDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // The zip goes to the cache under the template id, e.g. 42.zip, and the finally block
            // deletes it whatever the outcome.
            File zip = new File(getCacheDir(), template.getTemplateId() + ".zip");
            File target = BrochureStorageUtils.getFileDirectory(activity, "assets1/" + template.getTemplateId());
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 is a failure, and no body is read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // getContentLength returns -1 when the server sends no length; the value is passed
                // on to the progress runnable as is.
                int max = connection.getContentLength();
                long progress = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // The loop ends at end of stream, where read returns -1, or as soon as the
                    // task is cancelled.
                    while ((length = in.read(buffer)) > 0 && !isCancelled()) {
                        out.write(buffer, 0, length);
                        progress += length;
                        // Posts one update per read of up to 8192 bytes. Two full reads of a
                        // 65536-byte file post progress 8192, then 16384, each against max 65536.
                        runOnUiThread(new ProgressUpdateRunnable(this, max, progress));
                    }
                }
                // each entry's path is checked against the folder, and one that leaves it is refused
                BrochureUtils.unzipFile(zip, target);
                // a reply that is no zip, or a zip without the template's project, holds no page: that download failed
                return !isCancelled() && getJsonPath(target) != null;
            } catch (Exception e) {
                // Any exception removes the partly unzipped folder, so assets1 keeps no partial
                // template from it.
                BrochureMainActivity.deleteRecursive(target);
                return false;
            } finally {
                // The zip is removed on every path, because only the unzipped folder is used
                // afterwards.
                zip.delete();
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void onPostExecute(Boolean done) {
            // On failure the download dialog is not dismissed here; the task is handed to
            // DownloadFailListener.
            if (!done) {
                new DownloadFailListener(this).onRun();
                return;
            }
            downloadDialog.dismiss();
            ProgressDialog progressDialog = app.brochure.BrochureUtils.createProgressDialog(activity, "Please wait....");
            progressDialog.show();
            // The same assets1/<templateId> folder the zip was unzipped into.
            File folder = BrochureStorageUtils.getFileDirectory(activity, "assets1/" + template.getTemplateId());
            // AssetCopyCallback gets the folder path, id, progress dialog and url and runs off the
            // UI thread.
            AsyncRunner.runInBackground(new AssetCopyCallback(activity, folder.getAbsolutePath(), template.getTemplateId(), progressDialog, url));
        }
    }
}
