/*
 * Checks the preview of a saved brochure: the page pager, sharing as a PDF or as images, and
 * deleting with confirmation. saveBrochure writes the folder layout that the list and the preview
 * read, with one 40x60 PNG per page; the creation list tests use it too. open starts the preview
 * with the folder path and a from marker. share presses the share button, picks an item in the
 * share dialog and polls until a chooser is started. The PDF tests load the written file with
 * PdfBox to count pages and to inspect the link annotations.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import welvilia.brochuredesign.brochuredesignmaker.PagesTest;
import welvilia.brochuredesign.brochuredesignmaker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrochurePreviewActivityTest {
    /**
     * The authority that every shared content URI is expected to carry.
     */
    static final String AUTHORITY = "welvilia.brochuredesign.brochuredesignmaker.provider";

    @Before
    public void setUp() {
        // FileProvider keeps each authority's roots in a static map; each test has new folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A saved brochure as the save writes it: Project Save/name/<page>/thumb.png, 40x60 pages. */
    static File saveBrochure(Context context, String name, int pages) throws Exception {
        // Pages go under filesDir/Project Save/<name> as page0, page1 and so on, each holding a
        // thumb.png.
        File folder = new File(context.getFilesDir(), "Project Save/" + name);
        for (int i = 0; i < pages; i++) {
            File page = new File(folder, "page" + i);
            page.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(page, "thumb.png"))) {
                // A blank 40x60 ARGB bitmap; PNG is lossless, so the quality of 100 has no effect
                // on the output.
                Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Returns the brochure folder, the path that the preview and the list take.
        return folder;
    }

    static BrochurePreviewActivity open(File folder, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrochurePreviewActivity.class);
        intent.putExtra("Path", folder.getAbsolutePath());
        intent.putExtra("from", from);
        return Robolectric.buildActivity(BrochurePreviewActivity.class, intent).setup().get();
    }

    /** Share button, then the share dialog's item; gives the chooser's inner intent. */
    public static Intent share(BrochurePreviewActivity activity, int item) throws InterruptedException {
        activity.findViewById(R.id.shareButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the share dialog, item 0 shares a PDF and item 1 shares the page images.
        dialog.getListView().performItemClick(null, item, 0);
        Intent chooser = null;
        // The PDF is written on a background thread and shared from the main looper.
        for (int i = 0; i < 100 && chooser == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null) {
                Thread.sleep(50);
            }
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, which is returned for the
        // checks.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void thePagerShowsEachPageImage() throws Exception {
        BrochurePreviewActivity activity = open(saveBrochure(RuntimeEnvironment.getApplication(), "Brochure_p", 2), "Creation");
        ViewPager2 pager = activity.findViewById(R.id.previewPager);
        assertEquals(2, pager.getAdapter().getItemCount());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The second page's fragment has the tag f1; its arguments carry its position and the
        // whole list of thumb paths, where item 1 is page1's.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals(1, page.getArguments().getInt("pager_position"));
        assertTrue(page.getArguments().getStringArrayList("category_data").get(1).endsWith("Brochure_p/page1/thumb.png"));
        assertTrue(page.getView().findViewById(R.id.iv_template_image) != null);
    }

    @Test
    public void pdfHasOnePagePerPageAndTheLinksOfItsLinkData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = saveBrochure(context, "Brochure_a", 2);
        // Link data sits in filesDir/.PDF data in a JSON file named after the brochure.
        File links = new File(context.getFilesDir(), ".PDF data/Brochure_a.json");
        links.getParentFile().mkdirs();
        // One link on the second page (id 1), placed in a 20x30 view: at scale 2 it covers x 20..30.
        try (FileOutputStream out = new FileOutputStream(links)) {
            out.write(("[{\"id\":1,\"text\":\"Visit\",\"linkText\":\"https://example.org\",\"textColor\":0,\"posX\":10,"
                    + "\"posY\":0,\"width\":5,\"height\":5,\"fontTypeFacePath\":\"\",\"textSize\":12,\"viewWidth\":20,"
                    + "\"viewHeight\":30}]").getBytes());
        }
        // This one opens with the MainActivity marker instead of Creation.
        BrochurePreviewActivity activity = open(folder, "MainActivity");

        Intent send = share(activity, 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("application/pdf", send.getType());
        assertEquals("content", uri.getScheme());
        // The PDF is shared as a content URI through the provider, not as a file path.
        assertEquals(AUTHORITY, uri.getAuthority());
        try (PDDocument pdf = PDDocument.load(activity.pdfFile)) {
            assertEquals(2, pdf.getNumberOfPages());
            // The page width of 40 matches the 40 px thumb, so one pixel becomes one PDF unit.
            assertEquals(40f, pdf.getPage(0).getMediaBox().getWidth(), 0f);
            assertTrue(pdf.getPage(0).getAnnotations().isEmpty());
            PDAnnotationLink link = (PDAnnotationLink) pdf.getPage(1).getAnnotations().get(0);
            assertEquals("https://example.org", ((PDActionURI) link.getAction()).getURI());
            // Lower-left x 20 is posX 10 × 2, and upper-right x 30 is (10 + 5) × 2; the first page
            // has no annotations because the only link has id 1.
            assertEquals(20f, link.getRectangle().getLowerLeftX(), 0f);
            assertEquals(30f, link.getRectangle().getUpperRightX(), 0f);
        }
    }

    @Test
    public void withoutLinkDataThePdfHasNoLinks() throws Exception {
        BrochurePreviewActivity activity = open(saveBrochure(RuntimeEnvironment.getApplication(), "Brochure_b", 2), "Creation");

        // With no JSON file for this brochure, both pages are written without annotations.
        share(activity, 0);
        try (PDDocument pdf = PDDocument.load(activity.pdfFile)) {
            assertEquals(2, pdf.getNumberOfPages());
            assertTrue(pdf.getPage(1).getAnnotations().isEmpty());
        }
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotShared() throws Exception {
        BrochurePreviewActivity activity = open(saveBrochure(RuntimeEnvironment.getApplication(), "Brochure_e", 1), "Creation");
        // A folder stands where the PDF goes, so writing it fails.
        activity.pdfFile.mkdirs();

        activity.findViewById(R.id.shareButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Writing fails asynchronously, so the test waits for the toast and then checks that no
        // chooser was started.
        PagesTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not create PDF", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesAreSharedAsImagesThroughTheProvider() throws Exception {
        BrochurePreviewActivity activity = open(saveBrochure(RuntimeEnvironment.getApplication(), "Brochure_c", 2), "Creation");

        Intent send = share(activity, 1);
        // Images go out as SEND_MULTIPLE with one provider URI per page, and the second URI points
        // at page1's thumb.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, uris.size());
        assertEquals(AUTHORITY, uris.get(1).getAuthority());
        assertTrue(uris.get(1).getPath().endsWith("Brochure_c/page1/thumb.png"));
    }

    @Test
    public void deleteRemovesTheFolderOnlyWhenConfirmed() throws Exception {
        File folder = saveBrochure(RuntimeEnvironment.getApplication(), "Brochure_d", 1);
        BrochurePreviewActivity activity = open(folder, "Creation");

        activity.findViewById(R.id.deleteButton).performClick();
        // Cancelling keeps both the folder and the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_negative).performClick();
        assertTrue(folder.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.deleteButton).performClick();
        // Confirming deletes the folder and finishes the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_positive).performClick();
        assertFalse(folder.exists());
        assertTrue(activity.isFinishing());
    }
}
