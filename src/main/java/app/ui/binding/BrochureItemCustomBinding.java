package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Views of one row of brochure_item_custom: its preview and thumbnail, the size's name and ratio.
 * The root LinearLayout is also the row's clickable itemLayout.
 */
public final class BrochureItemCustomBinding {
    public final LinearLayout root;
    public final AppCompatImageView preview;
    public final AppCompatImageView thumbnail;
    public final LinearLayout itemLayout;
    public final TextView name;
    public final TextView ratio;

    public BrochureItemCustomBinding(LinearLayout root, AppCompatImageView preview, AppCompatImageView thumbnail, LinearLayout itemLayout, TextView name, TextView ratio) {
        this.root = root;
        this.preview = preview;
        this.thumbnail = thumbnail;
        this.itemLayout = itemLayout;
        this.name = name;
        this.ratio = ratio;
    }
}
