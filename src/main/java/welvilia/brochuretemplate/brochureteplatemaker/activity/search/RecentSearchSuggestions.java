/*
 * Saves recent search queries through the platform's suggestions store and caps the saved history
 * at fifteen entries.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.search;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.SearchRecentSuggestions;

public final class RecentSearchSuggestions extends SearchRecentSuggestions {
    public final int maxHistorySize;

    public RecentSearchSuggestions(Context context, String str) {
        // Mode 1 is the queries-only mode, so each saved entry keeps just the query text and no
        // second line.
        super(context, str, 1);
        this.maxHistorySize = 15;
    }

    // Always keeps the fixed history size, whatever limit the caller asks for
    @Override // android.provider.SearchRecentSuggestions
    public final void truncateHistory(ContentResolver contentResolver, int maxEntries) {
        super.truncateHistory(contentResolver, this.maxHistorySize);
    }
}
