/*
 * Collects the views of a screen with a list, a progress indicator, an overlay, a search field and
 * three text labels into final fields. The constructor stores each argument once; it neither
 * inflates nor looks anything up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class ProgressListBinding {
    public final ImageView image;
    public final LinearLayout bottomRow;
    public final CircularProgressIndicator progress;
    public final FrameLayout container;
    public final RecyclerView list;
    public final View overlay;
    public final TextInputEditText searchField;
    public final MaterialTextView statusText;
    public final LinearLayout topRow;
    public final MaterialTextView subtitle;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;

    /**
     * Two LinearLayouts and three MaterialTextViews share types, so position alone decides them.
     * The first LinearLayout becomes topRow and the second bottomRow, and the MaterialTextViews
     * fill titleText, subtitle and statusText in that order. A swap compiles and silently puts a
     * view under the wrong field.
     */
    public ProgressListBinding(ConstraintLayout constraintLayout, View view, TextInputEditText textInputEditText, FrameLayout frameLayout, ImageView imageView, LinearLayout linearLayout, LinearLayout bottomRow, CircularProgressIndicator circularProgressIndicator, RecyclerView recyclerView, MaterialToolbar materialToolbar, MaterialTextView materialTextView, MaterialTextView subtitle, MaterialTextView statusText) {
        this.overlay = view;
        this.searchField = textInputEditText;
        this.container = frameLayout;
        this.image = imageView;
        this.topRow = linearLayout;
        this.bottomRow = bottomRow;
        this.progress = circularProgressIndicator;
        this.list = recyclerView;
        this.toolbar = materialToolbar;
        this.titleText = materialTextView;
        this.subtitle = subtitle;
        this.statusText = statusText;
    }
}
