/*
 * Checks moving between brochure pages from the page strip, the add-page button, saving a page
 * under a name, and restoring an autosave. Pages are written from the PAGE template with different
 * background widths, so backgroundSpec.width shows which page is loaded. Loads and saves finish in
 * background work, so the tests poll with await on flags or files rather than relying on one
 * looper drain. texts reads a saved project file back to count what it stores, which proves that a
 * save happened before a switch or launch.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import activity.tasks.DirectoryPresetFilter;
import app.billing.pro.ProPreferences;
import app.undo.UndoHistory;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureAddPagesActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

/** The editor's page strip, its add button, saving under a name and autosave recovery. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Project JSON with a typed Integer background width filled in by String.format and a fixed
     * height of 800; for example, String.format(PAGE, 600) gives a 600 by 800 page.
     */
    static final String PAGE = "{\"bgWidth\":{\"t\":\"Integer\",\"v\":%d},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}";

    /** Runs the main looper until the background work the app started has reported back. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of real
        // time so other threads can progress. That is up to 25 s of looper time and about 5 s of
        // real sleep. The loop stops as soon as done holds, and the final assert fails the test if
        // it never does.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static int texts(String dataQc) {
        // Counts the ids under objectsIds in the project file at dataQc; the tests here add only
        // texts, so this equals the number of saved texts.
        return BrochureMainActivity.readProjectFile(dataQc).getStringArrayList("objectsIds").size();
    }

    static void tapPage(BrochureMainActivity editor, int position) throws InterruptedException {
        RecyclerView strip = editor.findViewById(R.id.rv_pages);
        // Clicks the number view inside the strip's holder for that adapter position, which must
        // already be laid out.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_count).performClick();
        // The switch is over once the adapter is clickable again and switchAllowed is back to
        // true.
        await(() -> editor.pageNumberAdapter.clickable && editor.switchAllowed);
    }

    @Test
    public void tappingPageNumbersSavesThePageShownAndOpensTheOtherBothWays() throws Exception {
        // Two sibling pages that differ only in width: Page1 at 600 and Page2 at 300.
        File page1 = BrochureMainActivityTest.page("Page1", String.format(PAGE, 600));
        BrochureMainActivityTest.page("Page2", String.format(PAGE, 300));
        BrochureMainActivity editor = BrochureMainActivityTest.open(page1);
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        assertEquals(2, editor.pageNumberAdapter.getItemCount());

        tapPage(editor, 1);
        // page() returns the data file inside a page folder, so getParentFile() is Page1's folder
        // and getParent() of that is the folder holding every page. Appending /Page2 gives the
        // path of the other page.
        assertEquals(page1.getParentFile().getParent() + "/Page2", editor.currentPagePath);
        assertEquals(300, editor.backgroundSpec.width);
        // Page2 opens with no texts, while Page1's file now holds the one text, so Page1 was saved
        // before the switch.
        assertEquals(0, editor.pageView.textMap.size());
        assertEquals(1, texts(page1.getPath()));

        tapPage(editor, 0);
        // Returning to number 0 reloads the 600-wide page together with its text.
        assertEquals(600, editor.backgroundSpec.width);
        assertEquals(1, editor.pageView.getChildCount());
    }

    @Test
    public void addPageButtonIsProAndSavesThePageBeforeTheOverviewOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page1 = BrochureMainActivityTest.page("Page1", String.format(PAGE, 600));
        BrochureMainActivity editor = BrochureMainActivityTest.open(page1);
        editor.findViewById(R.id.txt_add_page).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Without pro the add button opens the pro purchase screen instead of the page overview.
        assertEquals(BrochureProActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // setRemoveAd(true) unlocks the button. The started-activity queue is cleared so that the
        // earlier pro launch cannot satisfy the next await.
        new ProPreferences(app).setRemoveAd(true);
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        shadowOf(app).clearNextStartedActivities();
        editor.findViewById(R.id.txt_add_page).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent overview = shadowOf(app).getNextStartedActivity();
        assertEquals(BrochureAddPagesActivity.class.getName(), overview.getComponent().getClassName());
        // selected_position carries the index of the page shown, here 0. The saved text and the
        // non-empty thumb file show that the page was written first.
        assertEquals(0, overview.getIntExtra("selected_position", -1));
        assertEquals(1, texts(page1.getPath()));
        assertTrue(new File(page1.getParentFile(), "thumb").length() > 0);
    }

    static AlertDialog nameDialog(BrochureMainActivity editor, String name) {
        // Action 76 opens the save-as dialog. The name is typed into nameField and confirmed, and
        // the looper is drained so the result shows before the caller checks it.
        editor.doActionFor(76, UndoHistory.EditKind.unspecified, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.nameField)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void savesThePageUnderANameThatReopensAndRefusesAnEmptyName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        BrochureMainActivity editor = BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", String.format(PAGE, 600)));
        // Folder that holds every saved page; at this point it contains only Page1's folder.
        File assets = BrochureStorageUtils.getStorageDirectory(app, "assets");

        nameDialog(editor, "");
        assertEquals(app.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        // An empty name only shows the invalid_name toast, so no new folder is created.
        assertEquals(1, assets.list().length);

        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        nameDialog(editor, "Flyer");
        File saved = new File(assets, "Flyer/data.qc");
        // The thumb is written after the dialog closes, so the test waits for it before reopening
        // the saved data.qc.
        await(() -> new File(saved.getParentFile(), "thumb").length() > 0);
        BrochureMainActivity reopened = BrochureMainActivityTest.open(saved);
        assertEquals(1, reopened.pageView.textMap.size());
        assertEquals(600, reopened.backgroundSpec.width);

        nameDialog(reopened, "Flyer");
        // Saving again under a name that already exists shows a project_exists alert rather than
        // saving.
        assertEquals(app.getString(R.string.project_exists), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void autosaveRunsOnItsTimerAndItsButtonRestoresTheSaveAfterTheConfirm() throws Exception {
        // Built through an ActivityController rather than open() so that the same activity can be
        // recreated later; json_path names the page to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrochureMainActivity.class).putExtra("json_path", BrochureMainActivityTest.page("Page1", String.format(PAGE, 600)).getPath());
        ActivityController<BrochureMainActivity> controller = Robolectric.buildActivity(BrochureMainActivity.class, intent).setup();
        controller.get().findViewById(R.id.action_autosaves).performClick();
        // With nothing autosaved yet, the autosave button only shows the no_autosave toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_autosave), ShadowToast.getTextOfLatestToast());

        controller.get().doActionFor(1, UndoHistory.EditKind.text, null);
        // After an edit, 25 s of looper time lets the autosave timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        File saves = new File(Environment.getExternalStorageDirectory(), "Quotes/autosave");
        // DirectoryPresetFilter counts the autosave entries, and exactly one has to appear.
        await(() -> saves.isDirectory() && saves.list(new DirectoryPresetFilter(saves.getPath())).length == 1);
        // The recreated editor shows the page without the text, so only the autosave holds it.
        BrochureMainActivity editor = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, editor.pageView.textMap.size());
        editor.findViewById(R.id.action_autosaves).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, list.getListView().getAdapter().getCount());
        // Picking the single entry opens a second dialog that asks for confirmation; the restore
        // happens only after its positive button.
        shadowOf(list).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(confirm == list);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, editor.pageView.textMap.size());
    }
}
