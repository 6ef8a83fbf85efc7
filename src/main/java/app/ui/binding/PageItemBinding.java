package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of one item of the editor's page strip (layout brochure_item_page): the root and the
 * page number label.
 */
public final class PageItemBinding {
    public final ConstraintLayout root;
    public final TextView label;

    public PageItemBinding(ConstraintLayout root, TextView label) {
        this.root = root;
        this.label = label;
    }
}
