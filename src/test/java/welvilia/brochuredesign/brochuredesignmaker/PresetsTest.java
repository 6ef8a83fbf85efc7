/*
 * Covers the design presets listed on the editor's theme page. Before each test, a 300-wide design
 * folder named Flyer is written next to Page1, Page1 is opened at 600 wide, the theme tab is
 * selected, and the test waits until the Flyer tile has loaded. tile looks up a tile by its title
 * and returns null once a design is gone, and saveAs drives the save tile's name dialog. The
 * assertions check the folders in the assets directory, the tiles, the page strip and the page
 * loaded.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.brochure.widgets.PresetItemView;
import app.undo.UndoHistory;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;

/** Design presets on the editor's theme page: save under a name, list, apply, delete. */
@RunWith(RobolectricTestRunner.class)
public class PresetsTest {
    Application app;
    File assets;
    BrochureMainActivity editor;

    @Before
    public void openThemePage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        assets = BrochureStorageUtils.getStorageDirectory(app, "assets");
        // Written before the editor opens, so Flyer is already present when the page list and the
        // theme page load; it becomes a second page in the strip.
        BrochureMainActivityTest.page("Flyer", String.format(PagesTest.PAGE, 300));
        editor = BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", String.format(PagesTest.PAGE, 600)));
        editor.controlsHolder.themeTabButton.performClick();
        // The tiles load in the background, so the test waits until Flyer's tile exists.
        PagesTest.await(() -> tile("Flyer") != null);
    }

    PresetItemView tile(String label) {
        // Tiles are spread over the two rows item1 and item2. The first tile whose title equals
        // the label wins, and null means no match.
        for (LinearLayout row : new LinearLayout[]{editor.presetsPanel.item1, editor.presetsPanel.item2}) {
            for (int i = 0; i < row.getChildCount(); i++) {
                PresetItemView item = (PresetItemView) row.getChildAt(i);
                if (item.titleView.getText().toString().equals(label))
                    return item;
            }
        }
        return null;
    }

    void saveAs(String name) {
        // The save tile is the one titled with the preset_save string; its action button opens the
        // name dialog.
        tile(app.getString(R.string.preset_save)).actionButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.nameField)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSaveTileSavesTheDesignUnderANameAndTheListShowsIt() throws Exception {
        assertEquals(View.VISIBLE, editor.controlsHolder.viewPager.getVisibility());
        assertTrue(editor.controlsHolder.themeTabButton.isSelected());
        // The hidden progress view shows that the list has finished loading.
        assertEquals(View.GONE, editor.presetsPanel.loadingProgress.getVisibility());

        saveAs("");
        assertEquals(app.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        // The empty name is refused, so the folder still holds only Flyer and Page1.
        assertEquals(2, assets.list().length);

        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        saveAs("Poster");
        PagesTest.await(() -> tile("Poster") != null);
        // The new design's data.qc holds the one text that was added, and it has a thumbnail.
        assertEquals(1, PagesTest.texts(assets + "/Poster/data.qc"));
        assertTrue(new File(assets, "Poster/thumb").length() > 0);
    }

    @Test
    public void applyingAPresetAsksFirstWhenThereIsHistoryAndLoadsAtOnceWithout() throws Exception {
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        tile("Flyer").actionButton.performClick();
        // Because an edit is in the history, applying Flyer first asks for confirmation, and the
        // page keeps its 600 width until that is confirmed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirmation_apply_preset), shadowOf(confirm).getMessage());
        assertEquals(600, editor.backgroundSpec.width);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, editor.backgroundSpec.width);
        assertEquals(0, editor.pageView.getChildCount());
        // Flyer replaces the page, bringing its 300 width and no layers, and becomes the current
        // page path.
        assertEquals(assets + "/Flyer", editor.currentPagePath);

        // Clears the latest alert, so the null check below sees only dialogs opened by the next
        // click.
        ShadowAlertDialog.reset();
        tile("Page1").actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Page1 loads at once with no confirm dialog.
        assertEquals(600, editor.backgroundSpec.width);
    }

    @Test
    public void deletingAPresetRemovesItsFolderAndDropsItsTile() throws Exception {
        // the page open is no design to delete: saving it would write over another page
        assertEquals(View.GONE, tile("Page1").findViewById(R.id.preset_delete).getVisibility());
        tile("Flyer").findViewById(R.id.preset_delete).performClick();
        // The delete removes Flyer's folder and its tile, and the strip drops to one page.
        assertFalse(new File(assets, "Flyer").exists());
        assertNull(tile("Flyer"));
        assertEquals(1, editor.pageNumberAdapter.getItemCount());

        // Selecting the theme tab again reloads the list from disk; once loading ends, Page1 is
        // still listed and Flyer is not.
        editor.controlsHolder.themeTabButton.performClick();
        PagesTest.await(() -> editor.presetsPanel.loadingProgress.getVisibility() == View.GONE);
        assertTrue(tile("Page1") != null);
        assertNull(tile("Flyer"));
        assertFalse(editor.presetsPanel.emptyFrame.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDesignSavedAndDeletedIsNoPageOfTheSavedBrochure() throws Exception {
        // A design is saved and deleted again before the brochure is shared.
        saveAs("Pier Flyer");
        PagesTest.await(() -> tile("Pier Flyer") != null);
        tile("Pier Flyer").findViewById(R.id.preset_delete).performClick();
        assertNull(tile("Pier Flyer"));

        editor.findViewById(R.id.action_share).performClick();
        BrochureMainActivityTest.ShareDialog_saveButton(editor).performClick();
        PagesTest.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        BrochurePreviewActivity preview = Robolectric.buildActivity(BrochurePreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The preview lists two pages, Page1 and Flyer, without the deleted design.
        assertEquals(2, preview.pagePaths.size());
    }

    @Test
    public void aPageOpenedFromTheStripWithTheThemePageShownIsListedAsOpen() throws Exception {
        // the editor opened Page1 as the strip's first number; its own number is the second
        PagesTest.tapPage(editor, 1);
        // After the taps on numbers 1 and 0, Flyer is the page open.
        PagesTest.tapPage(editor, 0);
        assertEquals(assets + "/Flyer", editor.currentPagePath);
        // The tiles update in the background, so the test waits until Page1's delete button shows.
        // The open page's own tile hides its delete button.
        PagesTest.await(() -> tile("Page1") != null && tile("Page1").findViewById(R.id.preset_delete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tile("Flyer").findViewById(R.id.preset_delete).getVisibility());
    }
}
