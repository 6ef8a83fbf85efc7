/*
 * A search screen with two states in one layout: the recent-search list in filterPanel, or the
 * results grid with its counter and empty message. A submitted word is trimmed, saved through
 * RecentSearchSuggestions and sent with the Retrofit API; showResults gets the reply. Recent
 * searches are read straight from the provider's database with a cursor held by recentAdapter, and
 * both close in onDestroy. The templates list is shared with TemplateSearchAdapter, so it is
 * changed in place and the adapter notified.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.search;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.brochure.ApiClientProvider;
import app.strings.StringDecryptor;
import app.ui.binding.SearchFormBinding;
import app.callbacks.MultiActionClickListener;
import app.callbacks.MultiActionClickListener2;
import inputs.SearchViewHolder;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureSearchTemplatesModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Template search: the server's templates that match a word, in a grid, and the recent searches
 * (kept by RecentSearchProvider) while no search is shown.
 */
public class BrochureSearchActivity extends AppCompatActivity {
    public SearchFormBinding binding;
    /**
     * Opened directly on the file the provider writes; closed in onDestroy.
     */
    public SQLiteDatabase database;
    public String tableName;
    /**
     * Saves queries through RecentSearchProvider's authority.
     */
    public RecentSearchSuggestions suggestions;
    public SearchViewHolder searchViewHolder;
    public SimpleCursorAdapter recentAdapter;
    /**
     * The adapter holds this same list object; this class only clears and refills it.
     */
    public ArrayList<CatDataItem> templates = new ArrayList<>();
    public TemplateSearchAdapter adapter;

    public static final class TemplateClickHandler implements TemplateSearchAdapter.OnTemplateClickListener {
        public final BrochureSearchActivity activity;

        public TemplateClickHandler(BrochureSearchActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchFormBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        suggestions = new RecentSearchSuggestions(this, RecentSearchProvider.AUTHORITY);
        // The provider makes its table on first use; the screen then reads and empties it itself.
        getContentResolver().query(RecentSearchProvider.SUGGESTIONS_URI, null, null, null, null).close();
        // SearchRecentSuggestionsProvider keeps its rows in suggestions.db, table "suggestions",
        // so queries saved through the provider show up here.
        database = openOrCreateDatabase("suggestions.db", MODE_PRIVATE, null);
        tableName = "suggestions";
        searchViewHolder = new SearchViewHolder(this, binding.searchInput);

        // Shows the query column in the built-in one-line row; the cursor arrives later through
        // refreshResults.
        recentAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null, new String[]{"query"}, new int[]{android.R.id.text1}, 0);
        ListView recentList = findViewById(R.id.recentList);
        recentList.setAdapter(recentAdapter);
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped text is copied into the input first, so the box shows what is
                // searched.
                binding.searchInput.setText(((TextView) view).getText());
                search(binding.searchInput.getText().toString());
            }
        });
        adapter = new TemplateSearchAdapter(this, templates, new TemplateClickHandler(this));
        // Results show in two columns.
        binding.resultsList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.resultsList.setAdapter(adapter);

        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action submits, not only the search key; returning true marks it
                // handled.
                search(view.getText().toString());
                return true;
            }
        });
        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(binding.searchInput.getText().toString());
            }
        });
        binding.clearButton.setOnClickListener(new MultiActionClickListener2(1, searchViewHolder));
        binding.footer.setOnClickListener(new MultiActionClickListener(this, 1));
        // The screen starts in the recent state with an empty grid.
        showRecentSearches();
    }

    @Override
    public void onDestroy() {
        // changeCursor(null) closes the old cursor before the database is closed.
        recentAdapter.changeCursor(null);
        database.close();
        super.onDestroy();
    }

    /** Shows the recent searches, newest first. */
    public final void refreshResults() {
        // CursorAdapter needs the _id column; date DESC puts the newest query first.
        recentAdapter.changeCursor(database.query(tableName, new String[]{"_id", "query"}, null, null, null, null, "date DESC"));
    }

    /** In place of the results and the empty state, the recent searches. */
    public final void showRecentSearches() {
        // Cleared in place because the adapter holds this same list.
        templates.clear();
        adapter.notifyDataSetChanged();
        binding.counter.setVisibility(View.GONE);
        binding.emptyMessage.setVisibility(View.GONE);
        binding.filterPanel.setVisibility(View.VISIBLE);
        refreshResults();
    }

    /** Keeps the query as a recent search and asks the server for its templates; an empty one does nothing. */
    public final void search(String text) {
        final String query = text.trim();
        if (query.isEmpty()) {
            return;
        }
        // Saved before the request, so the query is recorded even if the search fails.
        suggestions.saveRecentQuery(query, null);
        // On Android, Retrofit delivers these callbacks on the main thread, so showResults can
        // touch views.
        ApiClientProvider.getInstance().getApi().searchTemplates(query).enqueue(new Callback<BrochureSearchTemplatesModel>() {
            @Override
            public void onResponse(Call<BrochureSearchTemplatesModel> call, Response<BrochureSearchTemplatesModel> response) {
                BrochureSearchTemplatesModel model = response.body();
                // Only an error-free reply with the server's success message counts.
                boolean ok = response.isSuccessful() && model != null && !model.isError()
                        && StringDecryptor.decodeString(7268806150880010293L).equals(model.getMessage()) && model.getAlldata() != null;
                // Any other reply shows as no results rather than as an error.
                showResults(ok ? model.getAlldata() : new ArrayList<CatDataItem>());
            }

            @Override
            public void onFailure(Call<BrochureSearchTemplatesModel> call, Throwable throwable) {
                showResults(new ArrayList<CatDataItem>());
            }
        });
    }

    /** The found templates in the grid, or the empty state when there are none. */
    public final void showResults(List<CatDataItem> found) {
        templates.clear();
        templates.addAll(found);
        adapter.notifyDataSetChanged();
        // The results replace the recent list whatever their count.
        binding.filterPanel.setVisibility(View.GONE);
        // templates_found gets the count, e.g. 5 for five templates. At 0 the counter is hidden
        // and the empty message shown instead.
        binding.counter.setText(getString(R.string.templates_found, found.size()));
        binding.counter.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
        binding.emptyMessage.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
