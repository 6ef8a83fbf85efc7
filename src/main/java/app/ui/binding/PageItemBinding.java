package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one number in the editor's page strip (layout brochure_item_page).
 */
public final class PageItemBinding {
    public final TextView label;
    public final ConstraintLayout root;

    /**
     * The int argument is not kept: the strip has one kind of item, which callers pass as 0.
     */
    public PageItemBinding(ConstraintLayout root, int kind, TextView label) {
        this.root = root;
        this.label = label;
    }
}
