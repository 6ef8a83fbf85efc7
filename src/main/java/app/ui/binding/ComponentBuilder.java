package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of one background or sticker category page (brochure_bg_sticker_fragment): the grid in
 * appModule, its pull-to-refresh in networkModule and the not-found layout in scopeInput.
 */
public final class ComponentBuilder {
    public final RecyclerView appModule;
    public final ConstraintLayout coreModule;
    public final SwipeRefreshLayout networkModule;
    public final MaterialTextView storageModule;
    public final LottieAnimationView moduleInput;
    public final ConstraintLayout scopeInput;

    /**
     * The root comes first, then the views in the order the page looks them up.
     */
    public ComponentBuilder(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, ConstraintLayout contentLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, MaterialTextView materialTextView) {
        this.coreModule = constraintLayout;
        this.moduleInput = lottieAnimationView;
        this.scopeInput = contentLayout;
        this.appModule = recyclerView;
        this.networkModule = swipeRefreshLayout;
        this.storageModule = materialTextView;
    }
}
