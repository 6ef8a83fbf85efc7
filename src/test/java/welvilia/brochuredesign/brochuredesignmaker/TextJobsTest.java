/*
 * Drives the editor's text tab under Robolectric and checks what each option does: the dialogs and
 * fragments it opens, the files it writes to external storage, and the page's current text. Each
 * option is found by the id kept in BrochureOptionUi.orientation and is clicked through its
 * container. The static helpers editor, tap, click and idle are shared with TextOptionsTest.
 * editor opens a 600×800 page, opens the text tab and taps the given ids in order. Every tap idles
 * the main looper, so anything the click posted already exists when the test looks it up.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import androidx.fragment.app.Fragment;

import app.fonts.FontListAdapter;
import app.fonts.FontPickerDialog;
import app.fonts.FontSelectFragment;
import app.text.BrochureText;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

/** The text tab's jobs, each through the tab's own option buttons. */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {

    /** The editor on a page, its text tab opened, after the given text options were tapped. */
    static BrochureMainActivity editor(int... options) throws Exception {
        // The page is given as a JSON map of typed values; here it holds only bgWidth 600 and
        // bgHeight 800.
        BrochureMainActivity editor = BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", "{\"bgWidth\":{\"t\":\"Integer\",\"v\":600},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}"));
        editor.controlsHolder.textTabButton.performClick();
        // Ids are tapped strictly in the order passed, and each tap asserts that its option was
        // found and clicked.
        for (int option : options) {
            tap(editor, option);
        }
        return editor;
    }

    /**
     * Moves the main looper's clock forward 500 ms and runs every task due by then, including
     * delayed posts, so dialogs and fragments shown after a short delay are in place before the
     * next lookup.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the text tab's option with the given id. */
    static void tap(BrochureMainActivity editor, int id) {
        // The assertion fails either when no option has the id or when the container's
        // performClick returns false, which happens when no click listener ran.
        assertTrue(click((ViewGroup) editor.controlsHolder.textTab.rootView, id));
        idle();
    }

    /**
     * Depth-first search of the view tree for the first BrochureOptionUi whose orientation equals
     * id. The children of an option are never searched, so an option nested inside another can't
     * be reached. Returns false when nothing matches.
     */
    static boolean click(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The first match ends the search, even when its container has no listener; in that
            // case false is returned and no later option is tried.
            if (child instanceof BrochureOptionUi && ((BrochureOptionUi) child).orientation == id) {
                return ((BrochureOptionUi) child).container.performClick();
            } else if (child instanceof ViewGroup && !(child instanceof BrochureOptionUi) && click((ViewGroup) child, id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void editTogglesCaseClearsAndConfirms() throws Exception {
        // After these two taps the latest dialog is the text editor, and it starts with the new
        // text's content "Text".
        BrochureMainActivity editor = editor(1, 3);
        TextEditorDialog dialog = (TextEditorDialog) ShadowDialog.getLatestDialog();
        assertEquals("Text", dialog.editText.getText().toString());
        // The switch changes the case of the field, from "Text" to "TEXT".
        dialog.findViewById(R.id.Edit_text_switch).performClick();
        assertEquals("TEXT", dialog.editText.getText().toString());
        dialog.findViewById(R.id.Edit_text_Clear).performClick();
        // An empty text is not applied.
        dialog.findViewById(R.id.Edit_text_Ok).performClick();
        // The content is still "Text", not "TEXT", so the case change was dropped along with the
        // empty value.
        assertEquals("Text", editor.pageView.getCurrentText().textProperties.content);

        tap(editor, 3);
        dialog = (TextEditorDialog) ShadowDialog.getLatestDialog();
        // The field has "Hello" appended after this click, and OK then stores exactly "Hello", so
        // the field held nothing else.
        dialog.findViewById(R.id.Edit_text_clear).performClick();
        dialog.editText.append("Hello");
        dialog.findViewById(R.id.Edit_text_Ok).performClick();
        assertEquals("Hello", editor.pageView.getCurrentText().textProperties.content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSampleFontPickedIsAppliedToTheText() throws Exception {
        // The picker is a fragment looked up by its tag, not a dialog from ShadowDialog.
        BrochureMainActivity editor = editor(1, 8);
        FontPickerDialog picker = (FontPickerDialog) editor.getSupportFragmentManager().findFragmentByTag("item_font_dialog");
        ListView list = picker.rootView.findViewById(R.id.font_listView);
        // Row 0 is the sample folder's header, row 1 its first font.
        list.getAdapter().getView(1, null, list).performClick();
        picker.rootView.findViewById(R.id.font_dialog_ok).performClick();
        idle();
        BrochureText text = editor.pageView.getCurrentText();
        // Picking one font for the whole text leaves exactly one font range, whose path lies in
        // the bundled asset folder.
        assertEquals(1, text.getFonts().ranges.size());
        assertTrue(text.getFonts().ranges.get(0).font.path.startsWith("fonts/DejaVu/"));

        // Opened again on that text, the picker shows the chosen font and the looper comes to rest
        // (native graphics measure the font; the run is bounded, each relayout queues the next).
        assertTrue(click((ViewGroup) editor.controlsHolder.textTab.rootView, 8));
        // Runs queued tasks one at a time, at most 1000, and stops as soon as the looper is idle;
        // if relayouts keep queueing past that bound, the next assertion fails.
        for (int i = 0; i < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        picker = (FontPickerDialog) editor.getSupportFragmentManager().findFragmentByTag("item_font_dialog");
        Spanned shown = (Spanned) ((BrochureTextSelector) picker.rootView.findViewById(R.id.textFont)).getText();
        // The first TypefaceSpan in the picker's preview text must carry a typeface equal to the
        // one stored in the text's range.
        assertEquals(text.getFonts().ranges.get(0).font.typeface, shown.getSpans(0, shown.length(), TypefaceSpan.class)[0].getTypeface());
    }

    @Test
    public void aFontFolderHeaderShowsTheFolderName() throws Exception {
        FontPickerDialog picker = (FontPickerDialog) editor(1, 8).getSupportFragmentManager().findFragmentByTag("item_font_dialog");
        ListView list = picker.rootView.findViewById(R.id.font_listView);
        // In the sample list, row 0 is the folder header, and its section_title shows the folder's
        // name.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.section_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("DejaVu", title.getText().toString());
    }

    @Test
    public void aFontFolderIsAddedListedAndRemovedAndOneWithoutFontsAddsNone() throws Exception {
        // Two folders are made under Robolectric's external storage: one stays empty and the other
        // gets a real font copied from the app's assets as Mono.ttf.
        File empty = new File(Environment.getExternalStorageDirectory(), "Empty");
        File mine = new File(Environment.getExternalStorageDirectory(), "MyFonts");
        empty.mkdirs();
        mine.mkdirs();
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/DejaVu/DejaVuSansMono-Oblique.ttf")) {
            java.nio.file.Files.copy(in, new File(mine, "Mono.ttf").toPath());
        }
        FontPickerDialog picker = (FontPickerDialog) editor(1, 8).getSupportFragmentManager().findFragmentByTag("item_font_dialog");
        FontSelectFragment user = null;
        // The user-folder page is the child FontSelectFragment whose section_number argument is 1.
        // If no fragment matches, user stays null and the next call fails.
        for (Fragment f : picker.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("section_number") == 1) user = (FontSelectFragment) f;
        }
        chooseFolder(user, empty);
        // A folder with no fonts shows the warning and adds no rows.
        assertEquals(View.VISIBLE, user.noUserFontsWarning.getVisibility());
        assertEquals(0, user.fontAdapter.getCount());

        chooseFolder(user, mine);
        assertEquals(View.GONE, user.noUserFontsWarning.getVisibility());
        // The folder adds two rows, its header at 0 and its one font at 1, whose path is the
        // copied file.
        assertEquals(2, user.fontAdapter.getCount());
        assertEquals(new File(mine, "Mono.ttf").getPath(), user.fontAdapter.getItem(1).path);

        // Row 0 is the folder's header; its delete button asks, then drops the folder.
        user.fontAdapter.getView(0, null, user.fontListView).findViewById(R.id.deleteSection).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, user.fontAdapter.getCount());
        // Once confirmed, the list is empty and the stored user font folders no longer include
        // this folder's path.
        assertFalse(FontListAdapter.getUserFontDirs(user.requireContext()).contains(mine.getPath()));
    }

    /** Add-folder button, then the chooser: into the folder, then its button. */
    static void chooseFolder(FontSelectFragment fonts, File folder) {
        // The chooser is an AlertDialog whose view is a ListView of File items. The row equal to
        // folder is clicked, with its position also given as the row id, and then the positive
        // button is clicked. If no row matches, only the positive button is clicked.
        fonts.changeDirsButton.performClick();
        android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(chooser).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // performItemClick with a null view still calls the list's item click listener for row
            // i.
            if (folder.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void colourPickedIsApplied() throws Exception {
        BrochureMainActivity editor = editor(1, 79);
        // The latest dialog after these taps is the colour picker. Red at full alpha, confirmed
        // with the positive button, becomes the text's textColor.
        ColorPickerDialog2 dialog = (ColorPickerDialog2) ShadowDialog.getLatestDialog();
        dialog.colorPicker.setColorAndAlpha(Color.RED, 255);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, editor.pageView.getCurrentText().textProperties.textColor);
    }

    @Test
    public void aSavedStyleIsAppliedToAnotherTextAndDeleted() throws Exception {
        BrochureMainActivity editor = editor(1);
        // The size is set straight on the text to 55, so the saved style can be recognised when it
        // is applied later.
        editor.pageView.getCurrentText().setTextSize(55f);
        tap(editor, 80);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The style is written in the background; its progress dialog closes when it is done.
        Dialog pending = ShadowDialog.getLatestDialog();
        PagesTest.await(() -> !pending.isShowing());
        // Each saved style is a folder of its own under Brochure/textstyles with a data.qc file
        // inside, and exactly one such folder must exist.
        File styles = new File(Environment.getExternalStorageDirectory(), "Brochure/textstyles");
        File[] saved = styles.listFiles(File::isDirectory);
        assertEquals(1, saved.length);
        assertTrue(new File(saved[0], "data.qc").exists());

        tap(editor, 1);
        // Tapping 1 again leaves a current text whose size is not 55; this is the text the style
        // is applied to.
        assertNotEquals(55f, editor.pageView.getCurrentText().getTextSize(), 0f);
        tap(editor, 75);
        TextStylesDialog styleDialog = (TextStylesDialog) ShadowDialog.getLatestDialog();
        styleDialog.loadCustomButton.performClick();
        // The single saved style shows as one grid child. Clicking it brings the size to 55 but
        // keeps the content "Text".
        assertEquals(1, styleDialog.customStylesGrid.getChildCount());
        styleDialog.customStylesGrid.getChildAt(0).findViewById(R.id.preset_clickable).performClick();
        assertEquals(55f, editor.pageView.getCurrentText().getTextSize(), 0f);
        assertEquals("Text", editor.pageView.getCurrentText().textProperties.content);

        tap(editor, 75);
        styleDialog = (TextStylesDialog) ShadowDialog.getLatestDialog();
        styleDialog.loadCustomButton.performClick();
        styleDialog.customStylesGrid.getChildAt(0).findViewById(R.id.preset_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting leaves the style's folder in place with a "deleted" file inside it. With no
        // style left, the dialog shows its warning view.
        assertTrue(new File(saved[0], "deleted").exists());
        assertEquals(View.VISIBLE, styleDialog.warningView.getVisibility());
    }

    @Test
    public void aDoubleTappedStyleSaveKeepsBothStyles() throws Exception {
        BrochureMainActivity editor = editor(1);
        tap(editor, 80);
        // The same positive button is clicked twice before the looper runs, and each click saves a
        // style, so the grid later lists two.
        View yes = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        yes.performClick();
        idle();
        Dialog pending = ShadowDialog.getLatestDialog();
        // The latest dialog after idling is the save's progress dialog, and reading the styles
        // waits until it has closed.
        PagesTest.await(() -> !pending.isShowing());
        tap(editor, 75);
        TextStylesDialog styleDialog = (TextStylesDialog) ShadowDialog.getLatestDialog();
        styleDialog.loadCustomButton.performClick();
        assertEquals(2, styleDialog.customStylesGrid.getChildCount());
    }

    @Test
    public void aQuoteForASelectedTextAsksThenFillsIt() throws Exception {
        BrochureMainActivity editor = editor(1, 2);
        // These taps start BrochureQuotesBrowser. Its result is handed back by hand, with the
        // quote in the quoteExported extra.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(BrochureQuotesBrowser.class.getName(), started.getComponent().getClassName());
        // With a text selected the editor asks: its "OK" puts the quote into that text.
        shadowOf(editor).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().putExtra("quoteExported", "Carpe diem"));
        idle();
        // The button clicked is txt_com_negative. Afterwards the page still has one text, and its
        // content is the quote.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_negative).performClick();
        assertEquals(1, editor.pageView.textMap.size());
        assertEquals("Carpe diem", editor.pageView.getCurrentText().textProperties.content);
    }

    @Test
    public void duplicateBackFrontAndDelete() throws Exception {
        BrochureMainActivity editor = editor(1);
        // Adding selects the text: the tab shows the selected text's options and nothing else opens.
        View selectedOptions = editor.controlsHolder.textTab.rootView.findViewById(R.id.text_selected);
        assertEquals(View.VISIBLE, selectedOptions.getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());
        BrochureText first = editor.pageView.getCurrentText();
        // This tap leaves two texts with different textReference values, and the copy is the
        // current one.
        tap(editor, 14);
        BrochureText copy = editor.pageView.getCurrentText();
        assertEquals(2, editor.pageView.textMap.size());
        assertNotEquals(first.textReference, copy.textReference);
        // This tap moves the copy to child index 0 of the page view; the next one moves it to the
        // last index.
        tap(editor, 44);
        assertEquals(0, editor.pageView.indexOfChild(copy));
        tap(editor, 26);
        assertEquals(editor.pageView.getChildCount() - 1, editor.pageView.indexOfChild(copy));
        // This tap removes the current copy: one text is left, the copy is no longer a child, and
        // the selected-text options are hidden.
        tap(editor, 0);
        assertEquals(1, editor.pageView.textMap.size());
        assertEquals(-1, editor.pageView.indexOfChild(copy));
        assertEquals(View.GONE, selectedOptions.getVisibility());
    }
}
