/*
 * Robolectric tests of the search screen against one TemplateServer shared by the whole class. Its
 * URL goes into brochure.api.url before the first test and is cleared after the last, and
 * ApiClientProvider.instance is reset before each test. Helpers type a query and tap the search
 * icon, wait for the screen, and read back the result ids and the recent queries the activity
 * shows from its SQLite table. The tests cover matching results and opening a preview, the empty
 * state, the history of recent queries, and a blank query.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.brochure.ApiClientProvider;
import app.strings.StringDecryptor;
import templateserver.TemplateServer;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureTemplatePreviewBeforeEditActivity;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

@RunWith(RobolectricTestRunner.class)
public class BrochureSearchActivityTest {
    private static TemplateServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TemplateServer.start();
        System.setProperty("brochure.api.url", server.apiUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("brochure.api.url");
    }

    @Before
    public void newClient() {
        ApiClientProvider.instance = null;
    }

    private static BrochureSearchActivity open() {
        return Robolectric.buildActivity(BrochureSearchActivity.class).setup().get();
    }

    /**
     * Up to 250 rounds of a 20 ms real sleep followed by running the due main-looper tasks, about
     * 5 s in all. Unlike settle in the activity tests, it does not move the looper clock, and it
     * fails the test if the condition never holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static void search(BrochureSearchActivity activity, String text) {
        activity.binding.searchInput.setText(text);
        activity.binding.searchIcon.performClick();
    }

    private static List<String> ids(List<CatDataItem> templates) {
        List<String> ids = new ArrayList<>();
        for (CatDataItem template : templates) {
            ids.add(template.getTemplateId());
        }
        return ids;
    }

    private static List<String> recentShown(BrochureSearchActivity activity) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < activity.recentAdapter.getCount(); i++) {
            // Each adapter item is the Cursor moved to that row, so the query column is read
            // straight from it.
            Cursor row = (Cursor) activity.recentAdapter.getItem(i);
            shown.add(row.getString(row.getColumnIndexOrThrow("query")));
        }
        return shown;
    }

    @Test
    public void searchShowsExactlyTheMatchingTemplatesAndATapOpensThePreview() throws Exception {
        final BrochureSearchActivity activity = open();
        // The spaces and the capital letter are there on purpose; the results below show the query
        // still matches "sale".
        search(activity, " Sale ");
        waitFor(() -> activity.binding.counter.getVisibility() == View.VISIBLE);

        // "sale" is in one Business and one Real estate template, by name and keywords.
        assertEquals(List.of("b1", "r1"), ids(activity.templates));
        // Exactly two rows are bound, and while results show, the recent-search panel and the
        // empty message stay hidden.
        assertEquals(2, activity.binding.resultsList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.binding.filterPanel.getVisibility());
        assertEquals(View.GONE, activity.binding.emptyMessage.getVisibility());

        // The row is created and bound by hand, with position 1 being r1, instead of waiting for
        // the RecyclerView to lay out.
        RecyclerView.ViewHolder row = activity.adapter.onCreateViewHolder(activity.binding.resultsList, 0);
        activity.adapter.onBindViewHolder(row, 1);
        ((TemplateSearchAdapter.TemplateViewHolder) row).binding.preview.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrochureTemplatePreviewBeforeEditActivity.class.getName(), preview.getComponent().getClassName());
        // Both extra names come from StringDecryptor; the category name travels along with the
        // template.
        assertEquals("Real Estate", preview.getStringExtra(StringDecryptor.decodeString(7268806515952230453L)));
        CatDataItem template = preview.getParcelableExtra(StringDecryptor.decodeString(7268806455822688309L));
        assertEquals("r1", template.getTemplateId());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() throws Exception {
        final BrochureSearchActivity activity = open();
        search(activity, "zebra");
        waitFor(() -> activity.binding.emptyMessage.getVisibility() == View.VISIBLE);
        assertTrue(activity.templates.isEmpty());
        assertEquals(View.GONE, activity.binding.counter.getVisibility());
    }

    @Test
    public void queriesAreKeptAsRecentSuggestionsUntilTheHistoryIsCleared() throws Exception {
        final BrochureSearchActivity first = open();
        search(first, "menu");
        // Each search stores its query as one row, so the count reaching 1 and then 2 shows that
        // both were kept.
        waitFor(() -> DatabaseUtils.queryNumEntries(first.database, first.tableName) == 1);
        // Moves the clock so the second query is stored later than the first, which fixes the
        // newest-first order checked below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        search(first, "open");
        waitFor(() -> DatabaseUtils.queryNumEntries(first.database, first.tableName) == 2);

        // Opening search again lists them, newest first; a tap on one searches it again.
        final BrochureSearchActivity again = open();
        assertEquals(List.of("open", "menu"), recentShown(again));
        // Item 1 of ["open", "menu"] is "menu", which matches only f1.
        shadowOf((ListView) again.findViewById(R.id.recentList)).performItemClick(1);
        waitFor(() -> again.binding.counter.getVisibility() == View.VISIBLE);
        assertEquals(List.of("f1"), ids(again.templates));

        // Clearing the text shows the recent searches again; "Clear history" empties them.
        again.binding.clearButton.performClick();
        assertEquals("", again.binding.searchInput.getText().toString());
        assertEquals(View.VISIBLE, again.binding.filterPanel.getVisibility());
        again.binding.footer.performClick();
        assertTrue(recentShown(again).isEmpty());
    }

    @Test
    public void anEmptyQueryDoesNothing() throws Exception {
        BrochureSearchActivity activity = open();
        search(activity, "   ");
        // Real time and a looper run give any search that was started the chance to answer;
        // nothing may be shown or stored.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.binding.filterPanel.getVisibility());
        assertEquals(View.GONE, activity.binding.emptyMessage.getVisibility());
        assertEquals(0, DatabaseUtils.queryNumEntries(activity.database, activity.tableName));
    }
}
