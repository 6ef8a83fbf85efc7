/*
 * Gives two differently built card rows one shape: a checkbox slot, a content container, a label
 * and a trailing view, each typed as a general View or ViewGroup.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckableCardBinding {
    public final View checkbox;
    public final ViewGroup contentLayout;
    public final TextView label;
    public final View trailingView;

    /**
     * Maps a material checkbox, a card and an image into the shared slots, so trailingView holds
     * an image in this variant.
     */
    public CheckableCardBinding(ConstraintLayout constraintLayout, MaterialCheckBox materialCheckBox, CardView cardView, AppCompatImageView appCompatImageView, TextView textView) {
        this.checkbox = materialCheckBox;
        this.contentLayout = cardView;
        this.trailingView = appCompatImageView;
        this.label = textView;
    }

    /**
     * Fills the same slots from a frame, a linear layout and a second text, so trailingView is a
     * TextView here and callers needing its text must cast.
     */
    public CheckableCardBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, LinearLayout linearLayout, TextView textView, TextView trailingText) {
        this.checkbox = frameLayout;
        this.contentLayout = linearLayout;
        this.label = textView;
        this.trailingView = trailingText;
    }
}
