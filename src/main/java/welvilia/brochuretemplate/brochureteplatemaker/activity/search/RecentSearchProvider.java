package welvilia.brochuretemplate.brochureteplatemaker.activity.search;

import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;

/**
 * Keeps the recent search queries that RecentSearchSuggestions saves, in the "suggestions" table of
 * suggestions.db.
 */
public class RecentSearchProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "welvilia.brochuredesign.brochuredesignmaker.recentsearch";
    public static final Uri SUGGESTIONS_URI = Uri.parse("content://" + AUTHORITY + "/suggestions");

    public RecentSearchProvider() {
        // Mode 1 is DATABASE_MODE_QUERIES, as RecentSearchSuggestions saves.
        setupSuggestions(AUTHORITY, 1);
    }
}
