/*
 * Drives the page overview screen under Robolectric, over page folders written straight into the
 * app's "assets" storage directory. pages writes Page1..PageN, and each page's background width
 * encodes its number, so moves and deletions can be checked by reading the widths back. open
 * starts the screen with a selected position and drains the main looper. tap lays the list out
 * before clicking a card, so that the card's holder exists. secondPageThen combines these to
 * select the second page and then press an action button.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.PagesTest;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

/** The page overview: add (up to 11 pages), remove with its confirm, reorder, back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class BrochureAddPagesActivityTest {
    /**
     * Used both to build intents and to resolve the storage directory, so the tests and the screen
     * look at the same folder.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the screen lists pages from; the tests count its entries and read files back from
     * it.
     */
    final File assets = BrochureStorageUtils.getStorageDirectory(app, "assets");

    /** Pages Page1..PageN, page i with a background i*100 wide. */
    void pages(int n) throws Exception {
        // The loop is one-based so folder names and widths agree: for n = 3 the widths are 100,
        // 200 and 300, which the drag test reads back after moving pages.
        for (int i = 1; i <= n; i++) {
            new File(assets, "Page" + i).mkdirs();
            try (FileWriter w = new FileWriter(new File(assets, "Page" + i + "/data.qc"))) {
                // Each value is wrapped with a type tag t and a value v; only the width varies,
                // and the height is fixed at 800.
                w.write("{\"bgWidth\":{\"t\":\"Integer\",\"v\":" + i * 100 + "},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}");
            }
        }
    }

    BrochureAddPagesActivity open(int selected) {
        Intent intent = new Intent(app, BrochureAddPagesActivity.class).putExtra("selected_position", selected);
        BrochureAddPagesActivity overview = Robolectric.buildActivity(BrochureAddPagesActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the adapter already holds the pages when a
        // test counts items.
        shadowOf(Looper.getMainLooper()).idle();
        return overview;
    }

    /** Clicks the card of the item at position, scrolled into view. */
    static void tap(BrochureAddPagesActivity overview, int position) {
        RecyclerView list = overview.findViewById(R.id.rv_pages);
        // A RecyclerView binds only the holders in view, so scrolling and then measuring and
        // laying out at a fixed 480x800 makes the holder at position exist; without this,
        // findViewHolderForAdapterPosition can return null for far positions.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.materialCardView3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two pages; the second one is selected and the given button pressed. */
    BrochureAddPagesActivity secondPageThen(int button) throws Exception {
        pages(2);
        // open(0) selects the first page, and tapping position 1 moves the selection to the
        // second, so the button that follows acts on Page2.
        BrochureAddPagesActivity overview = open(0);
        tap(overview, 1);
        overview.findViewById(button).performClick();
        return overview;
    }

    @Test
    public void addCardAddsABlankPageUntilElevenPages() throws Exception {
        pages(9);
        BrochureAddPagesActivity overview = open(0);
        // Nine pages give ten items: the pages plus a trailing add card at position 9.
        assertEquals(10, overview.adapter.getItemCount());
        // Tapping the add card creates Page10 with a non-empty thumb, and the count grows to 11.
        tap(overview, 9);
        assertTrue(new File(assets, "Page10/thumb").length() > 0);
        assertEquals(11, overview.adapter.getItemCount());
        // Position 10 is now the add card, and tapping it makes the eleventh page, seen through
        // pagePaths.
        tap(overview, 10);
        assertEquals(11, overview.pagePaths.size());
        // A further tap at position 11 is refused: assets still holds 11 entries, and the limit
        // toast is shown.
        tap(overview, 11);
        assertEquals(11, assets.list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("maximum page limit"));
    }

    @Test
    public void removeAsksThenDeletesTheSelectedPageAndKeepsTheLastOne() throws Exception {
        BrochureAddPagesActivity overview = secondPageThen(R.id.txt_remove_page);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes Page2; the test then polls until the count is 2 (the remaining page
        // plus the add card), and the selection falls back to 0.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PagesTest.await(() -> overview.adapter.getItemCount() == 2);
        assertFalse(new File(assets, "Page2").exists());
        assertEquals(0, overview.selectedPage);

        // With one page left, remove only shows the page_remove_last toast, and Page1 stays on
        // disk.
        overview.findViewById(R.id.txt_remove_page).performClick();
        assertEquals(app.getString(R.string.page_remove_last), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(assets, "Page1").exists());
    }

    @Test
    public void dragMovesThePageFoldersButNotPastTheAddCard() throws Exception {
        pages(3);
        BrochureAddPagesActivity overview = open(0);
        // Moving item 0 to 2 with widths 100, 200, 300 leaves the folders at 200, 300, 100, so the
        // folder contents move, not only the list. Target 3 is the add card, so that move returns
        // false and changes nothing.
        assertTrue(overview.adapter.onItemMove(0, 2));
        assertFalse(overview.adapter.onItemMove(1, 3));
        assertEquals(200, BrochureMainActivity.readProjectFile(assets + "/Page1/data.qc").getInt("bgWidth"));
        assertEquals(300, BrochureMainActivity.readProjectFile(assets + "/Page2/data.qc").getInt("bgWidth"));
        assertEquals(100, BrochureMainActivity.readProjectFile(assets + "/Page3/data.qc").getInt("bgWidth"));
    }

    @Test
    public void editReopensTheEditorOnTheChosenPageWithItsStripSelected() throws Exception {
        BrochureAddPagesActivity overview = secondPageThen(R.id.txt_edit_page);
        // Edit finishes the overview and starts the editor with Page2's data.qc as json_path.
        assertTrue(overview.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(assets + "/Page2/data.qc", back.getStringExtra("json_path"));

        // An editor built from that intent loads width 200 (Page2's) and puts both the current
        // page and the page strip's selection at index 1.
        BrochureMainActivity editor = Robolectric.buildActivity(BrochureMainActivity.class, back).setup().get();
        PagesTest.await(() -> editor.backgroundSpec.width == 200);
        assertEquals(1, editor.currentPageIndex);
        assertEquals(1, editor.pageNumberAdapter.selectedPosition);
    }
}
