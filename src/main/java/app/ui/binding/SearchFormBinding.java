/*
 * Binds a search screen's views to final fields: two inputs, a filter panel, a results list and
 * several text labels. Its inflate method builds the layout without a parent, looks up each child
 * by id and hands them to the constructor in a fixed order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class SearchFormBinding {
    public final FrameLayout container;
    public final TextView counter;
    public final TextView emptyMessage;
    public final TextView footer;
    public final TextView heading;
    public final TextInputEditText nameInput;
    public final ConstraintLayout filterPanel;
    public final RecyclerView resultsList;
    public final TextInputEditText searchInput;
    public final AppCompatImageView searchIcon;
    public final TextView subheading;
    public final MaterialToolbar toolbar;
    public final AppCompatImageView clearButton;
    public final ConstraintLayout root;

    /**
     * After the two leading ConstraintLayouts come two TextInputEditTexts, two AppCompatImageViews
     * and five TextViews, so position decides which field gets which view. The TextViews become
     * heading, subheading, footer, emptyMessage and counter in that order.
     */
    public SearchFormBinding(ConstraintLayout constraintLayout, ConstraintLayout root, TextInputEditText textInputEditText, TextInputEditText nameInput, FrameLayout frameLayout, AppCompatImageView appCompatImageView, ConstraintLayout filterPanel, RecyclerView recyclerView, TextView textView, TextView subheading, TextView footer, MaterialToolbar materialToolbar, TextView emptyMessage, TextView counter, AppCompatImageView searchIcon) {
        this.root = root;
        this.searchInput = textInputEditText;
        this.nameInput = nameInput;
        this.container = frameLayout;
        this.clearButton = appCompatImageView;
        this.filterPanel = filterPanel;
        this.resultsList = recyclerView;
        this.heading = textView;
        this.subheading = subheading;
        this.footer = footer;
        this.toolbar = materialToolbar;
        this.emptyMessage = emptyMessage;
        this.counter = counter;
        this.searchIcon = searchIcon;
    }

    public static SearchFormBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent returns the layout unattached. The cast throws
        // ClassCastException if the top view is not a ConstraintLayout.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.brochure_activity_search, null, false);
        // The inflated root is passed for both leading ConstraintLayout parameters, so root is the
        // layout's top view. findViewById returns null for a missing id, and that null is stored
        // as is.
        return new SearchFormBinding(root, root, root.findViewById(R.id.searchInput), root.findViewById(R.id.nameInput),
                root.findViewById(R.id.container), root.findViewById(R.id.clearButton), root.findViewById(R.id.filterPanel),
                root.findViewById(R.id.resultsList), root.findViewById(R.id.heading), root.findViewById(R.id.subheading),
                root.findViewById(R.id.footer), root.findViewById(R.id.toolbar), root.findViewById(R.id.emptyMessage),
                root.findViewById(R.id.counter), root.findViewById(R.id.searchIcon));
    }
}
