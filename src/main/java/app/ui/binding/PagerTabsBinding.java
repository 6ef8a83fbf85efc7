/*
 * Keeps references to a tabbed pager screen's views, such as an avatar, a name row, tabs, a pager
 * and a toolbar, assigned once by the constructor and never changed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public final class PagerTabsBinding {
    public final ImageView avatar;
    public final FrameLayout container;
    public final View divider;
    public final TextView name;
    public final ViewPager2 pager;
    public final LinearLayout row;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    /**
     * Most parameter types differ, but the plain View parameter accepts any view, including the
     * other views passed here. A misplaced argument there still compiles, and whatever lands in it
     * becomes divider.
     */
    public PagerTabsBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, LinearLayout linearLayout, FrameLayout frameLayout, TabLayout tabLayout, MaterialToolbar materialToolbar, View view, ViewPager2 viewPager2) {
        this.avatar = imageView;
        this.name = textView;
        this.row = linearLayout;
        this.container = frameLayout;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
        this.divider = view;
        this.pager = viewPager2;
    }
}
