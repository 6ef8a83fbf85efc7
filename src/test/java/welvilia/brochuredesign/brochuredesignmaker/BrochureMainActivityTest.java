/*
 * Robolectric tests that drive the brochure editor through whole user flows. The page helper
 * writes a data.qc JSON into the editor's assets storage, and open starts the editor on it through
 * the json_path extra. Each test then adds layers, undoes, autosaves and reopens, or saves through
 * the share dialog. Other test classes in the package reuse page and open. Saving finishes off the
 * main thread, so the save tests poll for the started preview activity and for the link data file
 * before asserting.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Map;

import app.undo.UndoHelper;
import app.undo.UndoHistory;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivityTest;

@RunWith(RobolectricTestRunner.class)
public class BrochureMainActivityTest {

    /** A page folder in the editor's working assets, holding data.qc with the given JSON. */
    static File page(String name, String json) throws Exception {
        // Every call uses the same assets directory, so mkdirs may find the folder already there,
        // and FileWriter overwrites any data.qc already in it.
        File dir = new File(BrochureStorageUtils.getStorageDirectory(RuntimeEnvironment.getApplication(), "assets"), name);
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "data.qc"))) {
            w.write(json);
        }
        return new File(dir, "data.qc");
    }

    static BrochureMainActivity open(File dataQc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrochureMainActivity.class).putExtra("json_path", dataQc.getPath());
        BrochureMainActivity editor = Robolectric.buildActivity(BrochureMainActivity.class, intent).setup().get();
        // Runs tasks posted during setup, for up to one simulated second, so the loaded page is in
        // place before the caller asserts on backgroundSpec or pageView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    @Test
    public void opensAPageAddsTextUndoesAndRestoresTextAndShapeFromAnAutosave() throws Exception {
        // Values are typed t/v pairs; bgWidth 600 and bgHeight 800 become backgroundSpec.width and
        // height.
        BrochureMainActivity editor = open(page("Page1", "{\"bgWidth\":{\"t\":\"Integer\",\"v\":600},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}"));
        assertEquals(600, editor.backgroundSpec.width);
        assertEquals(800, editor.backgroundSpec.height);

        // Action 1 with the text kind adds one text layer to pageView.textMap.
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        assertEquals(1, editor.pageView.textMap.size());
        UndoHelper.undo(editor);
        // Undo's view removal only shows after queued main-thread work has run, so the looper is
        // idled before the child count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.pageView.getChildCount());

        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        editor.doActionFor(21, UndoHistory.EditKind.shape, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The done option closes the open edit before autosave writes the page with its one text
        // and one shape.
        editor.findViewById(R.id.option_edit_done).performClick();
        editor.autosave();
        // Autosaves are folders under Quotes/autosave on external storage; this test expects
        // exactly one, which holds the data.qc to reopen.
        File[] saves = new File(Environment.getExternalStorageDirectory(), "Quotes/autosave").listFiles(File::isDirectory);
        assertEquals(1, saves.length);
        BrochureMainActivity reopened = open(new File(saves[0], "data.qc"));
        assertEquals(1, reopened.pageView.textMap.size());
        assertEquals(1, reopened.pageView.shapeMap.size());
        assertEquals(600, reopened.backgroundSpec.width);
    }

    @Test
    public void saveFromTheShareDialogWritesTheBrochureAndOpensItsPreview() throws Exception {
        // Grants media-image read permission so the save from the share dialog can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        BrochureMainActivity editor = open(page("Page1", "{\"bgWidth\":{\"t\":\"Integer\",\"v\":600},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}"));
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        // Gives the new text layer a link, which the save writes into the project's link data.
        editor.pageView.getCurrentText().textLink = "https://example.com";
        editor.findViewById(R.id.action_share).performClick();
        ShareDialog_saveButton(editor).performClick();
        // Polls up to 40 rounds of 50 ms real sleep plus 500 ms of simulated looper time, about 2
        // seconds of real wait, so background save work can post the preview start.
        for (int i = 0; i < 40 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(BrochurePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The Path extra is the saved brochure folder; each page gets its own folder with data.qc
        // and a thumbnail, as JPEG or PNG.
        File saved = new File(preview.getStringExtra("Path"));
        assertTrue(new File(saved, "Page1/data.qc").isFile());
        assertTrue(new File(saved, "Page1/thumb.jpg").isFile() || new File(saved, "Page1/thumb.png").isFile());
        // the text's link goes to the project's link data, which the PDF share reads
        File links = new File(editor.getFilesDir(), ".PDF data/" + saved.getName() + ".json");
        // This file is written apart from the preview start, so the test waits up to another 2
        // seconds for it.
        for (int i = 0; i < 40 && !links.isFile(); i++) Thread.sleep(50);
        assertTrue(new String(java.nio.file.Files.readAllBytes(links.toPath())).contains("\"linkText\":\"https://example.com\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTemplateWithOnlyPage1EditedSharesEveryPageAndTheLinkOfAPageLeftThroughTheStrip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // the stand-in's four-page template in the editor's assets, as its download leaves it
        File assets = BrochureStorageUtils.getStorageDirectory(RuntimeEnvironment.getApplication(), "assets");
        // Copies a four-page template into the editor's assets, the same place page writes to.
        FileUtils.copyDirectory(new File("stubs/data/projects/b3"), assets);
        BrochureMainActivity editor = open(new File(assets, "Page1/data.qc"));
        // Switches to the second page (index 1), gives its current text a link, then goes back to
        // the first page and adds a text there.
        PagesTest.tapPage(editor, 1);
        editor.pageView.getCurrentText().textLink = "https://example.com";
        PagesTest.tapPage(editor, 0);
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        editor.findViewById(R.id.action_share).performClick();
        ShareDialog_saveButton(editor).performClick();
        PagesTest.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // page 3 was never opened, so its image is the template's own
        BrochurePreviewActivity preview = Robolectric.buildActivity(BrochurePreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Clears androidx FileProvider's static sCache of path strategies, which outlives a single
        // test, so the share builds its URIs against this test's application.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        BrochurePreviewActivityTest.share(preview, 0);
        try (PDDocument pdf = PDDocument.load(preview.pdfFile)) {
            // The PDF must hold all four pages, and the link annotation must be on page index 1,
            // the page left through the strip.
            assertEquals(4, pdf.getNumberOfPages());
            assertEquals("https://example.com", ((PDActionURI) ((PDAnnotationLink) pdf.getPage(1).getAnnotations().get(0)).getAction()).getURI());
        }
    }

    /**
     * Returns the saveButton field of the most recently shown dialog, cast to ShareDialog.
     */
    static android.view.View ShareDialog_saveButton(BrochureMainActivity editor) {
        return ((quotes.editor.core.ShareDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).saveButton;
    }
}
