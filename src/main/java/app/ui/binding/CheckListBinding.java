package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds final references for a list screen with a checkbox, an icon, two frame slots, an action
 * row and caption texts.
 */
public final class CheckListBinding {
    public final LinearLayout actions;
    public final MaterialTextView caption;
    public final MaterialCheckBox checkbox;
    public final TextView description;
    public final ImageView icon;
    public final RecyclerView itemList;
    public final FrameLayout leftSlot;
    public final FrameLayout rightSlot;
    public final MaterialToolbar toolbar;

    /**
     * The two FrameLayout parameters are easy to swap. The first becomes leftSlot and the one
     * named rightSlot becomes rightSlot, and swapping them compiles without complaint.
     */
    public CheckListBinding(ConstraintLayout constraintLayout, MaterialCheckBox materialCheckBox, FrameLayout frameLayout, ImageView imageView, FrameLayout rightSlot, LinearLayout linearLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar, MaterialTextView materialTextView, TextView textView) {
        this.checkbox = materialCheckBox;
        this.leftSlot = frameLayout;
        this.icon = imageView;
        this.rightSlot = rightSlot;
        this.actions = linearLayout;
        this.itemList = recyclerView;
        this.toolbar = materialToolbar;
        // caption takes the MaterialTextView and description the plain TextView.
        this.caption = materialTextView;
        this.description = textView;
    }
}
