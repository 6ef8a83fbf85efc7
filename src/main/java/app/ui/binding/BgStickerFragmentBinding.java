package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of one background or sticker category page (brochure_bg_sticker_fragment): the grid in
 * categoryList, its pull-to-refresh in swipeLayout and the not-found layout in notFoundLayout.
 */
public final class BgStickerFragmentBinding {
    public final RecyclerView categoryList;
    public final ConstraintLayout root;
    public final SwipeRefreshLayout swipeLayout;
    public final MaterialTextView notFoundText;
    public final LottieAnimationView animationView;
    public final ConstraintLayout notFoundLayout;

    /**
     * The root comes first, then the views in the order the page looks them up.
     */
    public BgStickerFragmentBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, ConstraintLayout contentLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, MaterialTextView materialTextView) {
        this.root = constraintLayout;
        this.animationView = lottieAnimationView;
        this.notFoundLayout = contentLayout;
        this.categoryList = recyclerView;
        this.swipeLayout = swipeRefreshLayout;
        this.notFoundText = materialTextView;
    }
}
