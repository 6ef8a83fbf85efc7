/*
 * Tests the editor's background and effects tabs. The click helper finds a tab option by its id
 * and clicks it the way a user would. It checks the transparent, rotate, colour and effect
 * options, and the undo history entries they leave. Pictures come into the background from the
 * gallery, the camera or the online catalogue and are accepted through the crop dialog. Stickers
 * come from the catalogue too. The editor and page helpers come from BrochureMainActivityTest, and
 * pick drives the catalogue screen.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.brochure.ApiClientProvider;
import app.strings.StringDecryptor;
import templateserver.TemplateServer;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import java.io.FileOutputStream;
import java.time.Duration;

import app.undo.UndoHelper;
import brochure.tabs.ControlsHolderFragment;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

/**
 * The background and effects tabs of the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorBackgroundTest {
    /**
     * A 600x800 page whose bgColor -16776961 is 0xFF0000FF as an ARGB int, opaque blue.
     */
    static final String PAGE = "{\"bgWidth\":{\"t\":\"Integer\",\"v\":600},\"bgHeight\":{\"t\":\"Integer\",\"v\":800},\"bgColor\":{\"t\":\"Integer\",\"v\":-16776961}}";

    static BrochureMainActivity editor() throws Exception {
        return BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", PAGE));
    }

    /** Clicks the option of a tab page as the user does. */
    static void click(Fragment tab, int id) {
        // The tab's root view holds the options in its first child, and each option carries its id
        // in the orientation field; if no option matches, an AssertionError names the id.
        ViewGroup controls = (ViewGroup) ((ViewGroup) tab.getView()).getChildAt(0);
        for (int i = 0; i < controls.getChildCount(); i++) {
            BrochureOptionUi option = (BrochureOptionUi) controls.getChildAt(i);
            if (option.orientation == id) {
                option.container.performClick();
                // Idles so the click's posted work, such as opening a panel or dialog, has run
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + id);
    }

    static ControlsHolderFragment tools(BrochureMainActivity editor) {
        // Finds the editor's tool tabs holder by its fragment tag.
        return (ControlsHolderFragment) editor.getSupportFragmentManager().findFragmentByTag("fragment_tools");
    }

    @Test
    public void transparentClearsTheColourAndUndoBringsItBack() throws Exception {
        BrochureMainActivity editor = editor();
        assertEquals(0xFF0000FF, editor.backgroundSpec.color);
        // Option 58 sets the background colour to transparent; the undo button then restores
        // 0xFF0000FF.
        click(tools(editor).bgTab, 58);
        assertEquals(Color.TRANSPARENT, editor.backgroundSpec.color);
        editor.findViewById(R.id.action_undo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF0000FF, editor.backgroundSpec.color);
    }

    @Test
    public void rotateTurnsTheBackgroundAndSwapsItsSides() throws Exception {
        BrochureMainActivity editor = editor();
        // Option 39 turns the background by 90 degrees and swaps its sides, 600x800 becoming
        // 800x600; undo restores rotation 0 and width 600.
        click(tools(editor).bgTab, 39);
        assertEquals(90, editor.backgroundSpec.rotation);
        assertEquals(800, editor.backgroundSpec.width);
        assertEquals(600, editor.backgroundSpec.height);
        UndoHelper.undo(editor);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.backgroundSpec.rotation);
        assertEquals(600, editor.backgroundSpec.width);
    }

    @Test
    public void colourAndEffectOptionsOpenTheOptionPanel() throws Exception {
        BrochureMainActivity editor = editor();
        // Option 33 opens the option_expand panel with 33 as its editFor argument.
        click(tools(editor).bgTab, 33);
        OptionExpandFragment panel = (OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
        assertNotNull(panel);
        assertEquals(33, panel.getArguments().getInt("editFor"));
        // The entry count is taken while the panel is open; cancel removes one entry, and opening
        // option 40 and pressing done brings the count back to this number.
        int entries = editor.history.entries.size();
        panel.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        assertEquals(entries - 1, editor.history.entries.size());

        // Fragment index 4 of the tools pager holds option 40, which opens the same panel.
        click(tools(editor).pagerAdapter.fragments.get(4), 40);
        panel = (OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
        assertEquals(40, panel.getArguments().getInt("editFor"));
        panel.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        assertEquals(entries, editor.history.entries.size());
    }

    /** Picks a 40x30 picture of color from the gallery, as the background tab's button does, and crops it whole. */
    static void pickPicture(BrochureMainActivity editor, int color) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        // Option 31 starts a chooser for a result, and the test answers it with the file Uri of
        // the PNG written here.
        click(tools(editor).bgTab, 31);
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Idling lets the picked picture open the crop dialog, whose ok button accepts the whole
        // picture.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog crop = ShadowDialog.getLatestDialog();
        crop.findViewById(R.id.crop_ok).performClick();
    }

    @Test
    public void galleryPicksAPictureThatIsCroppedIntoTheBackground() throws Exception {
        BrochureMainActivity editor = editor();
        pickPicture(editor, Color.TRANSPARENT);
        // A cropped picture leaves backgroundSpec.type at 4.
        assertEquals(4, editor.backgroundSpec.type);
    }

    @Test
    public void cameraPictureBecomesTheBackgroundAndCropFlipsIt() throws Exception {
        BrochureMainActivity editor = editor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the camera intent resolve in the
        // test.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(capture, camera);
        click(tools(editor).bgTab, 32);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The camera is started with request code 16 and an EXTRA_OUTPUT target.
        assertEquals(16, started.requestCode);
        assertNotNull(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a PNG to editor.currentFile, where the camera would leave its picture; the result
        // carries no data intent.
        try (FileOutputStream out = new FileOutputStream(editor.currentFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.crop_ok).performClick();
        assertEquals(4, editor.backgroundSpec.type);
        // The background image source points at the camera file itself.
        assertEquals(editor.currentFile.getPath(), editor.backgroundSpec.getImageSource().path);

        // Option 66 opens the crop dialog again on the current background; flipping it
        // horizontally and accepting sets flipX.
        click(tools(editor).bgTab, 66);
        Dialog crop = ShadowDialog.getLatestDialog();
        crop.findViewById(R.id.crop_flip_h).performClick();
        crop.findViewById(R.id.crop_ok).performClick();
        assertTrue(editor.backgroundSpec.flipX);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of looper idling and 20 ms real sleep, about 5 seconds, then asserts
        // the condition holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the catalogue as the editor's button does, picks the item at position and presses done. */
    static BrochureBGChangeActivity pick(Intent intent, int position) throws Exception {
        BrochureBGChangeActivity screen = Robolectric.buildActivity(BrochureBGChangeActivity.class, intent).setup().get();
        // The catalogue's first tab page is a fragment tagged f0, following ViewPager2's
        // FragmentStateAdapter tags, which are "f" plus the item id.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView grid = screen.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.rv_category_data);
        // Waits until the grid has laid out more children than position, so the holder at position
        // exists before its thumbnail is clicked.
        waitFor(() -> grid.getChildCount() > position);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivTemplateThumbnail).performClick();
        screen.binding.doneButton.performClick();
        return screen;
    }

    @Test
    public void backgroundAndStickerPickedInTheCatalogueReachThePage() throws Exception {
        // This test starts its own server and stops it in finally, even if an assertion fails.
        TemplateServer server = TemplateServer.start();
        try {
            System.setProperty("brochure.api.url", server.apiUrl());
            // Clearing the static client makes the next API call build one against the property
            // just set.
            ApiClientProvider.instance = null;
            BrochureMainActivity editor = editor();
            tools(editor).bgTabButton.performClick();
            Intent intent = shadowOf(editor).getNextStartedActivity();
            // The catalogue intent carries the page width, 600.
            assertEquals(600, intent.getIntExtra("width", 0));
            // The page compares the category with a hidden string; the stand-in decoder gives a
            // token, which stands for "background" here.
            intent.putExtra("category", StringDecryptor.decodeString(7268800829415530549L));
            BrochureBGChangeActivity screen = pick(intent, 1);
            // Picking a background in the catalogue ends in the crop dialog, and accepting it sets
            // type 4 and finishes the catalogue.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCropDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.crop_ok).performClick();
            assertEquals(4, editor.backgroundSpec.type);
            assertTrue(screen.isFinishing());

            tools(editor).shapeTabButton.performClick();
            intent = shadowOf(editor).getNextStartedActivity();
            assertEquals("sticker", intent.getStringExtra("category"));
            // the button also puts an empty image layer on the page
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, editor.pageView.shapeMap.size());
            BrochureBGChangeActivity stickers = pick(intent, 1);
            waitFor(stickers::isFinishing);
            // The sticker picked at position 1 becomes a second shape and the current one, with an
            // image path ending in s2.png.
            assertEquals(2, editor.pageView.shapeMap.size());
            assertTrue(editor.pageView.getCurrentShape().getImageSource().path.endsWith("s2.png"));
        } finally {
            server.stop();
        }
    }
}
