/*
 * Loads the server's background or sticker catalogue page by page into tabs and a pager, then
 * turns the user's pick into a file the editor can use. loadTemplates chooses the sticker or
 * background call from the "category" extra, and its callbacks receive the reply. applySelection
 * reuses a PNG already in the files folder or downloads it on a worker thread through download,
 * which shares the volatile busy flag with the progress dialog's cancel button. The gallery path
 * runs through the storage permission request, the system picker, a copy to gallery.png and a crop
 * dialog locked to the page's width:height.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.brochure.ApiClientProvider;
import app.brochure.adapter.BgPagerAdapter;
import app.callbacks.ActivityClickListener;
import app.callbacks.BackgroundScrollListener;
import app.callbacks.BgChangeDialogSetup;
import app.callbacks.BgChangeDialogSetupAlt;
import app.callbacks.BgChangeEditCallback;
import app.callbacks.BgChangeSaveCallback;
import app.callbacks.BgChangeSaveNoDialog;
import app.callbacks.BgImageApplyCallback;
import app.callbacks.ImageLoadCallback;
import app.callbacks.PermissionCallback;
import app.callbacks.ShowDialogRunnable;
import app.callbacks.ValueInputCallback;
import app.ui.binding.BgChangeBinding;
import async.AsyncRunner;
import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.model.background.BrochureBackgroundTemplatesModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.sticker.BrochureStickerTemplatesModel;

import com.google.android.material.tabs.TabLayout;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The online catalogue of backgrounds (extra "category" = "background") or stickers ("sticker"):
 * categories as tabs, loaded a page at a time, each a paged grid. Done downloads the picked item
 * and hands it to the editor: a background through the crop dialog, a sticker as a new layer.
 * Gallery picks a picture of the device's instead, cropped to the page.
 */
public class BrochureBGChangeActivity extends AppCompatActivity {
    public static final int START_INDEX = 0;
    /**
     * Used both as the storage permission request code and as the picker's activity request code;
     * onActivityResult accepts only this code.
     */
    public static final int PICK_IMAGE = 1;

    public BgChangeBinding binding;
    public BrochureBGChangeActivity host;
    public BgChangeActivityHost marker;
    public String templateType;
    public BrochureBackgroundTemplatesModel backgroundModel;
    public BrochureStickerTemplatesModel stickerModel;
    public int pageNumber = 1;
    public int retryCount;
    public ArrayList<String> pathList = new ArrayList<>();
    public BgPagerAdapter helper;
    public AlertDialog progressDialog;
    public TextView progressLabel;
    public TickerView progressTicker;
    /**
     * Written on the main thread by the cancel button and read by the download loop on a worker
     * thread, hence volatile.
     */
    public volatile boolean busy;
    /**
     * Page size from the "width" and "height" extras, 1 each when missing; onActivityResult uses
     * them as the crop ratio, so missing extras give a square crop.
     */
    public int imageWidth;
    public int imageHeight;
    public int selectedIndex = -1;
    public String selectedImagePath;
    public String selectedStickerId;
    public String selectedColor;
    public int stickerPosition = -1;
    public String stickerUrl;
    public String stickerCategory;
    public String stickerId;

    /** What the category pages and the grids' click listeners know of this screen. */
    public interface MarkerInterface {
    }

    public static final class BgChangeActivityHost implements MarkerInterface {
        public final BrochureBGChangeActivity activity;

        public BgChangeActivityHost(BrochureBGChangeActivity activity) {
            this.activity = activity;
        }
    }

    /** Opens the device's pictures once reading them is allowed. */
    public static final class OnGrantedTask implements Runnable {
        public final BrochureBGChangeActivity activity;

        public OnGrantedTask(BrochureBGChangeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BgChangeBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        host = this;
        marker = new BgChangeActivityHost(this);
        // Any value other than "sticker", compared ignoring case, is treated as the background
        // catalogue throughout this screen.
        templateType = getIntent().getStringExtra("category");
        imageWidth = getIntent().getIntExtra("width", 1);
        imageHeight = getIntent().getIntExtra("height", 1);

        binding.retryButton.setOnClickListener(new ActivityClickListener(this, 0));
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelection();
            }
        });
        binding.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant or denial arrives in onRequestPermissionsResult, which opens the
                // picker only when the first result is a grant.
                ActivityCompat.requestPermissions(BrochureBGChangeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PICK_IMAGE);
            }
        });
        // Shared with the home screen, so a tab tap moves the pager and a swipe selects the
        // matching tab.
        BrochureCategoryMainActivity.linkTabs(binding.tabLayout, binding.viewPager);
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The screen size is measured once here and handed to the scroll listener; it is not
        // measured again later.
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new BackgroundScrollListener(this, screenSize));
        loadTemplates(true);
    }

    /**
     * Asks the server for the current page of categories; a reload starts over with the shimmer.
     */
    public final void loadTemplates(boolean clear) {
        if (clear) {
            // Only a reload resets paging; a call without clear asks for whatever pageNumber holds
            // at that moment.
            pageNumber = 1;
            binding.noDataLayout.setVisibility(View.GONE);
            binding.shimmerLayout.setAlpha(1f);
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
        }
        if (templateType.equalsIgnoreCase("sticker")) {
            ApiClientProvider.getInstance().getApi().getStickers(pageNumber).enqueue(new StickerTemplatesCallback(this, clear));
        } else {
            ApiClientProvider.getInstance().getApi().getBackgrounds(pageNumber).enqueue(new BackgroundTemplatesCallback(this, clear));
        }
    }

    public int convertDpToPx(int dp) {
        // Scales by the screen density and truncates: 10 dp at density 2.75 gives 27.5, returned
        // as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Hands the picked item to the editor: from the files folder when it was downloaded before,
     * else after downloading it with its percent shown.
     */
    public final void applySelection() {
        boolean sticker = templateType.equalsIgnoreCase("sticker");
        // With nothing picked yet this URL is null, so the pick-first toast is shown instead.
        String url = sticker ? stickerUrl : selectedImagePath;
        if (url == null) {
            Toast.makeText(this, R.string.bg_change_pick_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is the sticker id or the selected colour plus .png, so picking the same
        // item twice reuses the first download.
        File file = BrochureStorageUtils.storeToFileDirectory(this, sticker ? "stickers" : "backgrounds", (sticker ? stickerId : selectedColor) + ".png");
        // Cleared before the cache check so that a cancel from an earlier download cannot stop
        // this one.
        busy = false;
        if (file.exists()) {
            // Already on disk: no dialog and no network, straight to a hand-off on the main
            // thread.
            AsyncRunner.runOnMain(sticker ? new BgChangeSaveNoDialog(this, file) : new BgImageApplyCallback(this, file));
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.brochure_bg_download_dialog, null);
        progressLabel = view.findViewById(R.id.progressLabel);
        progressTicker = view.findViewById(R.id.progressTicker);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busy = true;
                progressDialog.dismiss();
            }
        });
        // Back and outside taps cannot close it, so the cancel button, which also sets busy, is
        // the only way to close it during a download.
        progressDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        // A transparent window background lets the inflated layout's own shape show.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        runOnUiThread(new ShowDialogRunnable(this));
        AsyncRunner.runOnMain(sticker ? new BgChangeDialogSetupAlt(this) : new BgChangeDialogSetup(this));
        // download blocks on the network, so it runs off the main thread, and its outcome is
        // posted back to the main thread.
        AsyncRunner.runInBackground(new AsyncRunner.BackgroundTask() {
            @Override
            public void execute() {
                if (download(url, file)) {
                    AsyncRunner.runOnMain(sticker ? new BgChangeSaveCallback(BrochureBGChangeActivity.this, file) : new ImageLoadCallback(BrochureBGChangeActivity.this, file));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(BrochureBGChangeActivity.this, R.string.bg_change_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /** Copies url into file, posting the percent done; a cancel or a failure leaves no file. */
    public final boolean download(String url, File file) {
        // Bytes go to a sibling .part file and are renamed into place only on success, so a
        // half-written file never passes the exists check in applySelection.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length; the floor of 1 keeps the
            // percent division from dividing by zero.
            int max = Math.max(1, connection.getContentLength());
            long progress = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int length;
                // busy is tested after each read, so a cancel stops the copy at the next buffer.
                while ((length = in.read(buffer)) > 0 && !busy) {
                    out.write(buffer, 0, length);
                    // progress is a long so progress * 100 cannot overflow an int on large files;
                    // 8192 of 40960 bytes posts 20.
                    progress += length;
                    AsyncRunner.runOnMain(new ValueInputCallback(this, (int) (progress * 100 / max)));
                }
            }
            // A cancel after the last buffer still fails here, and a failed rename also returns
            // false.
            return !busy && part.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            // After a successful rename the .part file no longer exists, so this delete only
            // clears what a failure or a cancel left behind.
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = new PermissionCallback(this, new OnGrantedTask(this));
        // Only the first result is checked, since a single permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else {
            // Every requested permission is passed on as denied, whatever its own result.
            ArrayList<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                denied.add(permission);
            }
            callback.onPermissionDenied(denied);
        }
    }

    /**
     * A picture picked from the device is copied into the files folder and cropped to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker or a result without a URI are ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Each gallery pick overwrites the same gallery.png.
        File file = BrochureStorageUtils.storeToFileDirectory(this, "backgrounds", "gallery.png");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // The copy failed, so no crop dialog is shown.
            Toast.makeText(this, R.string.bg_change_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageCropDialog cropDialog = new ImageCropDialog(host, new ImageSource(file.getAbsolutePath()), null, 0, false, false, false, false, true);
        // Locks the crop to the page's ratio: 1080 by 1920 gives a 9:16 frame.
        cropDialog.setAspectRatio(imageWidth, imageHeight);
        cropDialog.callback = new BgChangeEditCallback(this, file.getAbsolutePath());
        cropDialog.show();
    }
}
