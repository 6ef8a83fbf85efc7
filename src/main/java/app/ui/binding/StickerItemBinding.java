/*
 * Binds one sticker item: a card, a thumbnail, a selection icon and a pro badge inside a
 * ConstraintLayout root. Its inflate method finds each required child and either builds the
 * binding or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class StickerItemBinding {
    public final CardView card;
    public final TextView proBadge;
    public final ConstraintLayout root;
    public final AppCompatImageView selectionIcon;
    public final AppCompatImageView thumbnail;

    /**
     * Parameter order differs from field order: the badge text comes first and the root last.
     */
    public StickerItemBinding(TextView textView, AppCompatImageView appCompatImageView, AppCompatImageView selectionIcon, CardView cardView, ConstraintLayout constraintLayout) {
        this.root = constraintLayout;
        this.card = cardView;
        this.thumbnail = appCompatImageView;
        this.selectionIcon = selectionIcon;
        this.proBadge = textView;
    }

    public static StickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without adding the view to it.
        View inflatedView = inflater.inflate(R.layout.brochure_item_bg_sticker, parent, false);
        // viewId is advanced before each lookup so that it holds the id that was missing when a
        // check fails. For example, if the card and thumbnail are found but the selection icon is
        // not, viewId is ivTemplateThumbnailSel when control reaches the throw.
        int viewId = R.id.card;
        CardView cardView = (CardView) inflatedView.findViewById(R.id.card);
        if (cardView != null) {
            viewId = R.id.ivTemplateThumbnail;
            AppCompatImageView imageView = (AppCompatImageView) inflatedView.findViewById(R.id.ivTemplateThumbnail);
            if (imageView != null) {
                viewId = R.id.ivTemplateThumbnailSel;
                AppCompatImageView selIcon = (AppCompatImageView) inflatedView.findViewById(R.id.ivTemplateThumbnailSel);
                if (selIcon != null) {
                    viewId = R.id.txt_pro;
                    TextView proBadge = (TextView) inflatedView.findViewById(R.id.txt_pro);
                    if (proBadge != null) {
                        return new StickerItemBinding(proBadge, imageView, selIcon, cardView, (ConstraintLayout) inflatedView);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = inflatedView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
