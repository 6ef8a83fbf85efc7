/*
 * Keeps direct references to the views of one template card, each looked up once by id from the
 * card's root. The static inflate method builds the card from its layout and wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Views of one template card: the template preview, its thumbnail, a title and the premium badge.
 */
public final class TemplateItemBinding {
    public final View root;
    public final ImageView preview;
    public final ImageView thumbnail;
    public final TextView title;
    public final View premiumBadge;

    public TemplateItemBinding(View root) {
        this.root = root;
        // findViewById returns null for an id that the layout under root lacks, so any of these
        // fields can be null for another root.
        this.preview = root.findViewById(R.id.preview);
        this.thumbnail = root.findViewById(R.id.thumbnail);
        this.title = root.findViewById(R.id.title);
        this.premiumBadge = root.findViewById(R.id.premiumBadge);
    }

    public static TemplateItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the card gets the parent's layout params but is not added to
        // it.
        return new TemplateItemBinding(inflater.inflate(R.layout.brochure_item_template, parent, false));
    }
}
