/*
 * Robolectric tests of the template preview screen between the home grid and the editor. Its Edit
 * button downloads a template's zip, unpacks it under assets1/<template id>/ and starts
 * BrochureMainActivity with the json_path of the page data. Each test gets a fresh TemplateServer
 * and client, reaches the preview through openFirstTemplate, and can make the server fail or
 * answer with a body that is not a zip. The last test calls BrochureUtils.checkZipPath directly.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.brochure.ApiClientProvider;
import app.brochure.BrochureUtils;
import templateserver.TemplateServer;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {
    private TemplateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TemplateServer.start();
        System.setProperty("brochure.api.url", server.apiUrl());
        ApiClientProvider.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 50 rounds of 200 ms looper time and a 20 ms real sleep; it returns without failing
        // on timeout.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Home, then a tap on the first template of the first category. */
    private BrochureTemplatePreviewBeforeEditActivity openFirstTemplate() throws Exception {
        BrochureCategoryMainActivity home = Robolectric.buildActivity(BrochureCategoryMainActivity.class).setup().get();
        // Waits for the grid to have laid-out rows, not only to exist, because the tap below needs
        // the first row's view.
        settle(() -> home.findViewById(R.id.templateList) != null && ((RecyclerView) home.findViewById(R.id.templateList)).getChildCount() > 0);
        RecyclerView grid = home.findViewById(R.id.templateList);
        grid.getChildAt(0).findViewById(R.id.preview).performClick();
        // Consumed here, so later peeks see only screens started after the preview.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrochureTemplatePreviewBeforeEditActivity.class.getName(), intent.getComponent().getClassName());
        // The preview is built from the grid's intent, so it receives the tapped template as
        // extras.
        return Robolectric.buildActivity(BrochureTemplatePreviewBeforeEditActivity.class, intent).setup().get();
    }

    @Test
    public void editDownloadsTheTemplateThenCopiesItFromAssets1() throws Exception {
        BrochureTemplatePreviewBeforeEditActivity preview = openFirstTemplate();
        // b1, "Grand Sale", is the first template of the server's first category.
        assertEquals("b1", preview.template.getTemplateId());
        assertEquals("Grand Sale", ((TextView) preview.findViewById(R.id.txt_title)).getText().toString());

        preview.findViewById(R.id.btn_edit).performClick();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BrochureMainActivity.class.getName(), editor.getComponent().getClassName());
        File json = new File(editor.getStringExtra("json_path"));
        assertTrue(json.isFile());
        // The zip's page folder, which is the parent of the json file, also exists under
        // assets1/b1; that is where the second Edit finds it.
        assertTrue(new File(app.getFilesDir(), "assets1/b1/" + json.getParentFile().getName() + "/data.qc").isFile());

        // the second Edit finds the template in assets1 and downloads nothing
        server.failing = true;
        // With the server failing and the assets folder removed, the only way back to the same
        // json_path is the copy kept in assets1.
        BrochureMainActivity.deleteRecursive(new File(app.getFilesDir(), "assets"));
        // Reset so that a null afterwards proves this click started no download.
        preview.downloadTask = null;
        preview.findViewById(R.id.btn_edit).performClick();
        assertNull(preview.downloadTask);
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(json.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getStringExtra("json_path"));
    }

    @Test
    public void aFailedDownloadShowsItsFailure() throws Exception {
        BrochureTemplatePreviewBeforeEditActivity preview = openFirstTemplate();
        server.failing = true;
        preview.findViewById(R.id.btn_edit).performClick();
        // rootView is checked for null first, since the download view may not exist yet when the
        // wait begins.
        settle(() -> preview.rootView != null && preview.rootView.findViewById(R.id.cancel).getVisibility() == View.VISIBLE);
        assertEquals("Downloading fail ", ((TextView) preview.rootView.findViewById(R.id.txt_status)).getText().toString());
        // A failed download opens no editor and leaves no json path.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(null, BrochureTemplatePreviewBeforeEditActivity.getJsonPath(preview));
    }

    @Test
    public void aReplyThatIsNoZipShowsTheFailureOnceAndDownloadsNoMore() throws Exception {
        BrochureTemplatePreviewBeforeEditActivity preview = openFirstTemplate();
        server.notZip = true;
        preview.findViewById(R.id.btn_edit).performClick();
        // Kept so the end of the test can tell whether a new task replaced it.
        BrochureTemplatePreviewBeforeEditActivity.DownloadTask download = preview.downloadTask;
        settle(() -> preview.rootView.findViewById(R.id.cancel).getVisibility() == View.VISIBLE);
        assertEquals("Downloading fail ", ((TextView) preview.rootView.findViewById(R.id.txt_status)).getText().toString());
        // Another second of looper time gives any retry a chance to run; the task must still be
        // the same object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(download, preview.downloadTask);
    }

    @Test
    public void aZipEntryOutsideItsFolderIsRefused() throws Exception {
        File target = new File(app.getFilesDir(), "assets1/t");
        // An entry inside the target folder passes without throwing.
        BrochureUtils.checkZipPath(new File(target, "Page1/data.qc"), target);
        try {
            // The t2 folder is a sibling whose path still begins with the target's path as text,
            // so the check has to refuse it on whole folders and throw.
            BrochureUtils.checkZipPath(new File(target, "../t2/data.qc"), target);
            fail("an entry outside the template folder was let through");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("Zip Path Traversal"));
        }
    }
}
