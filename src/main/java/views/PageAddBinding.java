/*
 * Gives a page entry's card, label, icons and root layout as direct final references, all set once
 * by the constructor from views found elsewhere.
 */
package views;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one page on the add-pages screen (layout brochure_add_pages).
 */
public final class PageAddBinding {
    public final CardView card;
    public final TextView label;
    public final ConstraintLayout root;
    public final AppCompatImageView selectionIcon;
    public final AppCompatImageView thumbnail;

    /**
     * The arguments come in a different order from the field declarations: label, selection icon,
     * thumbnail, card, then root.
     */
    public PageAddBinding(TextView label, AppCompatImageView selectionIcon, AppCompatImageView thumbnail, CardView card, ConstraintLayout root) {
        this.label = label;
        this.selectionIcon = selectionIcon;
        this.thumbnail = thumbnail;
        this.card = card;
        this.root = root;
    }
}
