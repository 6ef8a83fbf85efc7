/*
 * Holds the views of a screen with a toolbar, a list, a title and two images as final fields set
 * once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ImageListToolbarBinding {
    public final ImageView thumbnail;
    public final ImageView badge;
    public final TextView title;
    public final FrameLayout container;
    public final RecyclerView list;
    public final MaterialToolbar toolbar;
    public final View divider;

    /**
     * The two ImageView parameters go in order: the first becomes thumbnail and the second badge.
     * Swapping them at a call site still compiles.
     */
    public ImageListToolbarBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView badge, TextView textView, FrameLayout frameLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar, View view) {
        this.thumbnail = imageView;
        this.badge = badge;
        this.title = textView;
        this.container = frameLayout;
        this.list = recyclerView;
        this.toolbar = materialToolbar;
        this.divider = view;
    }
}
