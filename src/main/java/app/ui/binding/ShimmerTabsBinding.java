/*
 * Holds the views of a tabbed screen with a shimmer placeholder, an animation, a loading overlay,
 * ad and banner containers and a pager. The constructor is the only writer: every field is final
 * and set from its matching argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ShimmerTabsBinding {
    public final FrameLayout adContainer;
    public final LottieAnimationView animation;
    public final FrameLayout bannerContainer;
    public final AppCompatImageView closeButton;
    public final MaterialTextView emptyText;
    public final ConstraintLayout header;
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView menuButton;
    public final ImageView iconView;
    public final RelativeLayout loadingOverlay;
    public final ViewPager2 pager;
    public final ShimmerFrameLayout shimmerLayout;
    public final View spacer;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;
    public final TextView titleText;
    public final AppCompatImageView backButton;

    /**
     * Order matters most among parameters of the same type. Of the FrameLayouts, the first is
     * adContainer and the second bannerContainer. Of the three AppCompatImageViews, the first is
     * backButton, the second menuButton and the last, after the toolbar, closeButton. The two
     * ConstraintLayouts after the TextView become header and then contentLayout.
     */
    public ShimmerTabsBinding(ConstraintLayout constraintLayout, TextView textView, ConstraintLayout header, ConstraintLayout contentLayout, FrameLayout frameLayout, FrameLayout bannerContainer, AppCompatImageView appCompatImageView, AppCompatImageView menuButton, ImageView imageView, RelativeLayout relativeLayout, ShimmerFrameLayout shimmerFrameLayout, TabLayout tabLayout, MaterialToolbar materialToolbar, AppCompatImageView closeButton, LottieAnimationView lottieAnimationView, MaterialTextView materialTextView, View view, ViewPager2 viewPager2) {
        this.titleText = textView;
        this.header = header;
        this.contentLayout = contentLayout;
        this.adContainer = frameLayout;
        this.bannerContainer = bannerContainer;
        this.backButton = appCompatImageView;
        this.menuButton = menuButton;
        this.iconView = imageView;
        this.loadingOverlay = relativeLayout;
        this.shimmerLayout = shimmerFrameLayout;
        this.tabs = tabLayout;
        this.toolbar = materialToolbar;
        this.closeButton = closeButton;
        this.animation = lottieAnimationView;
        this.emptyText = materialTextView;
        // The plain View parameter accepts any view type, so a misplaced argument there still
        // compiles; whatever is passed is stored as spacer.
        this.spacer = view;
        this.pager = viewPager2;
    }
}
