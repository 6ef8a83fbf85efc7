package inputs;

import android.widget.EditText;

import welvilia.brochuretemplate.brochureteplatemaker.activity.search.BrochureSearchActivity;

/**
 * The search field of the search screen. Once its text is cleared, the screen shows the recent
 * searches again in place of the results.
 */
public final class SearchViewHolder {
    public final BrochureSearchActivity activity;
    public final EditText editText;

    public SearchViewHolder(BrochureSearchActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public final void onTextCleared() {
        activity.showRecentSearches();
    }
}
