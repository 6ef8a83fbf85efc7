package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of one template page in the preview: the page image in its card, its thumbnail, the page
 * label and the pro badge.
 */
public final class EditFragmentBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView imageView;
    public final AppCompatImageView thumbnailImage;
    public final CardView cardView;
    public final TextView pageText;
    public final TextView proText;

    public EditFragmentBinding(ConstraintLayout root, ShapeableImageView imageView, AppCompatImageView thumbnailImage, CardView cardView, TextView pageText, TextView proText) {
        this.root = root;
        this.imageView = imageView;
        this.thumbnailImage = thumbnailImage;
        this.cardView = cardView;
        this.pageText = pageText;
        this.proText = proText;
    }
}
