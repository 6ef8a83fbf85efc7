/*
 * Shows one category of backgrounds or stickers in a two-column grid and pages in more rows from a
 * Retrofit API. onCreateView binds the required views, reads the category id and type from the
 * arguments, starts the first load and attaches a scroll listener. That listener fetches the next
 * page once the user has dragged to the end. loadBackgrounds and loadStickers share currentPage,
 * the swipe spinner and the not-found view. Each keeps its own model, item list and adapter,
 * creating the adapter on the first non-empty page and extending it afterwards, while the type
 * string picks which loader every step calls.
 */
package fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brochure.adapter.BgAdapter;
import app.brochure.adapter.StickerAdapter;
import app.brochure.ApiClientProvider;
import app.brochure.TemplateApi;
import app.ui.binding.BgStickerFragmentBinding;
import app.callbacks.CategoryRefreshListener;
import app.strings.StringDecryptor;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.brochuretemplate.brochureteplatemaker.model.background.BrochureBackgroundTemplatesMyCategoryModel;
import welvilia.brochuretemplate.brochureteplatemaker.model.background.CatDataItem;
import welvilia.brochuretemplate.brochureteplatemaker.model.sticker.BrochureStickerTemplatesByCategoryModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrochureCategoryFragment extends Fragment {

    // i̇ç parametreler
    public BgStickerFragmentBinding binding;
    /**
     * Latest background page reply; it stays null until the first successful background response,
     * and its total page count bounds paging in the scroll listener.
     */
    public BrochureBackgroundTemplatesMyCategoryModel backgroundModel;
    /**
     * Latest sticker page reply, with the same role for the sticker path as backgroundModel has
     * for backgrounds.
     */
    public BrochureStickerTemplatesByCategoryModel stickerModel;

    /**
     * Active background rows gathered across pages; the background adapter is handed this same
     * list, and a refresh clears it only once a successful reply has arrived.
     */
    public final ArrayList<CatDataItem> backgroundItems = new ArrayList<>();
    /**
     * Sticker counterpart of backgroundItems, filled by loadStickers under the same clearing and
     * filtering rules.
     */
    public final ArrayList<welvilia.brochuretemplate.brochureteplatemaker.model.sticker.CatDataItem> stickerItems = new ArrayList<>();

    /**
     * Created on the first non-empty background page, then reused for later pages and rebound in
     * onResume.
     */
    public BgAdapter backgroundAdapter;
    public StickerAdapter stickerAdapter;

    /**
     * Set only by the one-argument constructor.
     */
    public BrochureBGChangeActivity.MarkerInterface activityListener;
    /**
     * Seeded with a decoded constant by the constructors and replaced by the argument value when
     * arguments exist; each load request sends it.
     */
    public String categoryId;
    /**
     * Read from the arguments; it chooses between the background and sticker paths for the first
     * load and again on every scroll event.
     */
    public String categoryType;

    /**
     * Refreshed on each scroll event from the grid's layout manager, then compared to detect that
     * the last row is on screen.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Set when a drag begins and cleared when a page load starts, so later scroll callbacks cannot
     * request more pages until the user drags again.
     */
    public boolean userScrolled = false;
    /**
     * One-based page number sent with each request; the scroll listener increments it before
     * asking for the next page.
     */
    public int currentPage = 1;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

// View oluştur
        View oncreateRootView = inflater.inflate(R.layout.brochure_bg_sticker_fragment, container, false);

// i̇ç componentleri bind et
        int missingId = R.id.animation_view1;
        // missingId is moved to each view before it is looked up, so the exception at the end
        // names the first view the layout lacks.
        LottieAnimationView animationView = (LottieAnimationView) oncreateRootView.findViewById(R.id.animation_view1);
        if (animationView != null) {
            missingId = R.id.cl_category_data_not_found;
            ConstraintLayout notFoundLayout = (ConstraintLayout) oncreateRootView.findViewById(R.id.cl_category_data_not_found);
            if (notFoundLayout != null) {
                missingId = R.id.rv_category_data;
                RecyclerView categoryList = (RecyclerView) oncreateRootView.findViewById(R.id.rv_category_data);
                if (categoryList != null) {
                    missingId = R.id.swipeMain;
                    SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) oncreateRootView.findViewById(R.id.swipeMain);
                    if (swipeLayout != null) {
                        missingId = R.id.tv_not_found;
                        MaterialTextView notFoundText = (MaterialTextView) oncreateRootView.findViewById(R.id.tv_not_found);
                        if (notFoundText != null) {
                            // The inflated root must be a ConstraintLayout; it is both stored in
                            // the binding and returned as the fragment's view.
                            ConstraintLayout rootLayout = (ConstraintLayout) oncreateRootView;
                            binding = new BgStickerFragmentBinding(rootLayout, animationView, notFoundLayout, categoryList, swipeLayout, notFoundText);
// Yeni değişken tanımlayarak Bundle ekle
                            Bundle arguments = getArguments();
                            if (arguments != null) {
                                // getString returns null for an absent key, and categoryType must
                                // be present because the checks below call equalsIgnoreCase on it.
                                categoryId = arguments.getString(StringDecryptor.decodeString(7268800941084680245L));
                                categoryType = arguments.getString(StringDecryptor.decodeString(7268800915314876469L));

                                // The cast assumes the layout already gave the list a
                                // GridLayoutManager; the scroll listener below captures this same
                                // instance.
                                GridLayoutManager layoutManager = (GridLayoutManager) binding.categoryList.getLayoutManager();

                                // Both branches give the grid two columns, whatever the type.
                                if (categoryType.equalsIgnoreCase(StringDecryptor.decodeString(7268800876660170805L))) {
                                    layoutManager.setSpanCount(2);
                                } else {
                                    layoutManager.setSpanCount(2);
                                }
                                binding.categoryList.setLayoutManager(layoutManager);

                                // Swipe-to-refresh gestures go to a CategoryRefreshListener that
                                // holds this fragment.
                                binding.swipeLayout.setOnRefreshListener(new CategoryRefreshListener(this));

                                // The first load passes isRefresh true, so the chosen list is
                                // cleared when its reply arrives; any type that does not match
                                // goes to the sticker loader.
                                if (categoryType.equalsIgnoreCase(StringDecryptor.decodeString(7268800829415530549L))) {
                                    loadBackgrounds(true); // İlk yükleme
                                } else {
                                    loadStickers(true);
                                }

                                binding.categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        // Only a finger drag arms paging; flings that follow or
                                        // layout-driven scroll callbacks do not set the flag
                                        // themselves.
                                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                            userScrolled = true;
                                        }
                                    }

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        // The last row is visible when first plus visible equals
                                        // total, e.g. first 12, 8 children and 20 items gives 12 +
                                        // 8 = 20 and allows a load.
                                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                        totalItemCount = layoutManager.getItemCount();
                                        visibleItemCount = layoutManager.getChildCount();

                                        if (categoryType.equalsIgnoreCase(StringDecryptor.decodeString(7268801246027358261L))) {
                                            // All four conditions must hold; with currentPage 3
                                            // and a total page count of 3, no further background
                                            // request is made.
                                            if (userScrolled && backgroundModel != null && currentPage < backgroundModel.getTotalpage() && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                                                // Clearing the flag first stops repeated callbacks
                                                // at the same end position from queuing duplicate
                                                // requests while this page is loading.
                                                userScrolled = false;
                                                // The page is advanced before the call so the
                                                // request asks for the next page, and false keeps
                                                // the rows already held.
                                                currentPage++;
                                                loadBackgrounds(false);
                                            }
                                        } else {
                                            if (userScrolled && stickerModel != null && currentPage < stickerModel.getTotalpage() && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                                                userScrolled = false;
                                                currentPage++;
                                                loadStickers(false);
                                            }
                                        }
                                    }
                                });

                            } else {
                                // Without arguments nothing loads and no scroll listener is
                                // attached; the not-found view is shown instead of the grid.
                                categoryList.setVisibility(View.GONE);
                                binding.notFoundLayout.setVisibility(View.VISIBLE);
                            }
                            return rootLayout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(oncreateRootView.getResources().getResourceName(missingId)));
    }

    /**
     * The default constructor leaves activityListener null and seeds categoryId with a fallback
     * that onCreateView replaces when arguments exist.
     */
    public BrochureCategoryFragment() {
        categoryId = StringDecryptor.decodeString(7268801001214222389L);
    }

    /**
     * Also seeds categoryId from a decoded constant and keeps the given listener for the
     * fragment's lifetime.
     */
    public BrochureCategoryFragment(BrochureBGChangeActivity.MarkerInterface listener) {
        categoryId = StringDecryptor.decodeString(7268800971149451317L);
        this.activityListener = listener;
    }

    // Verilerin yüklenmesi
    public final void loadBackgrounds(boolean isRefresh) {
        // The spinner is shown for both first and paged loads; every reply and failure path below
        // turns it off again.
        binding.swipeLayout.setRefreshing(true);
        TemplateApi api = ApiClientProvider.getInstance().getApi();

        // The page number is joined with a decoded constant by string concatenation, so page 2
        // goes out as "2" followed by that constant, alongside the category id.
        api.getBackgroundsByCategory(StringDecryptor.decodeString(7268800782170890293L), currentPage + StringDecryptor.decodeString(7268800674796707893L), StringDecryptor.decodeString(7268800670501740597L), categoryId)
                .enqueue(new Callback<BrochureBackgroundTemplatesMyCategoryModel>() {
                    @Override
                    public void onResponse(Call<BrochureBackgroundTemplatesMyCategoryModel> call, Response<BrochureBackgroundTemplatesMyCategoryModel> response) {
                        // A non-success status or an empty body shows the not-found view and
                        // leaves the current rows untouched.
                        if (response.isSuccessful() && response.body() != null) {
                            // Clearing happens only here, after a successful reply, so a refresh
                            // that fails keeps the rows already on screen.
                            if (isRefresh) backgroundItems.clear();
                            backgroundModel = response.body();

                            // The reply counts only when its error flag is false and its message
                            // equals a decoded constant; getMessage must not return null here.
                            if (!backgroundModel.isError() && backgroundModel.getMessage().equals(StringDecryptor.decodeString(7268801198782718005L))) {
                                // A missing or empty data list changes nothing and only stops the
                                // spinner, so a page with no data leaves the grid as it was.
                                if (backgroundModel.getAlldata() != null && !backgroundModel.getAlldata().isEmpty()) {
                                    // The size is read before this page's rows are added, so it
                                    // holds the old count. For example, 20 rows before and 35
                                    // after passes (20, 15).
                                    int oldSize = backgroundItems.size();
                                    for (int i = 0; i < backgroundModel.getAlldata().size(); i++) {
                                        CatDataItem item = backgroundModel.getAlldata().get(i);
                                        // Only rows whose active flag equals a decoded constant
                                        // are kept, so a page may add fewer rows than it returned,
                                        // or none.
                                        if (item.getBgActive().equals(StringDecryptor.decodeString(7268801164422979637L))) {
                                            backgroundItems.add(item);
                                        }
                                    }

                                    // Later pages reuse the adapter, point it at the same list and
                                    // notify it of the new rows.
                                    if (backgroundAdapter != null) {
                                        backgroundAdapter.items = backgroundItems;
                                        backgroundAdapter.notifyDataSetChanged();
                                        backgroundAdapter.notifyItemRangeInserted(oldSize, backgroundItems.size() - oldSize);
                                    } else {
                                        // The first non-empty page creates the adapter with a
                                        // listener holding this fragment, then sets the animator,
                                        // adapter and fixed size on the grid once.
                                        backgroundAdapter = new BgAdapter(getActivity(), backgroundItems, new BackgroundClickListener(BrochureCategoryFragment.this));
                                        binding.categoryList.setItemAnimator(new DefaultItemAnimator());
                                        binding.categoryList.setAdapter(backgroundAdapter);
                                        binding.categoryList.setHasFixedSize(true);
                                        // If loading the layout animation throws, the catch
                                        // repeats the same reset steps without it, so the
                                        // selection reset and the item list apply either way.
                                        try {
                                            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.brochure_layout_animation_full_up_old);
                                            binding.categoryList.setLayoutAnimation(animation);
                                            backgroundAdapter.selectedPosition = -1;
                                            backgroundAdapter.notifyDataSetChanged();
                                            backgroundAdapter.items = backgroundItems;
                                            backgroundAdapter.notifyDataSetChanged();
                                            // Schedules the layout animation for the next layout
                                            // pass, so the first page's rows enter animated.
                                            binding.categoryList.scheduleLayoutAnimation();
                                        } catch (Exception e) {
                                            backgroundAdapter.selectedPosition = -1;
                                            backgroundAdapter.notifyDataSetChanged();
                                            backgroundAdapter.items = backgroundItems;
                                            backgroundAdapter.notifyDataSetChanged();
                                            binding.categoryList.scheduleLayoutAnimation();
                                        }
                                    }
                                }
                            } else {
                                // An error flag or unexpected message hides the grid, even if
                                // earlier pages were already shown.
                                binding.categoryList.setVisibility(View.GONE);
                                binding.notFoundLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.categoryList.setVisibility(View.GONE);
                            binding.notFoundLayout.setVisibility(View.VISIBLE);
                        }
                        // Every onResponse branch reaches this line, so the spinner stops after
                        // any reply.
                        binding.swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<BrochureBackgroundTemplatesMyCategoryModel> call, Throwable t) {
                        // Network or conversion failures end here: the grid is hidden, the spinner
                        // stops and the message is logged under a decoded tag.
                        binding.categoryList.setVisibility(View.GONE);
                        binding.notFoundLayout.setVisibility(View.VISIBLE);
                        binding.swipeLayout.setRefreshing(false);
                        call.cancel();
                        Log.e(StringDecryptor.decodeString(7268801155833045045L), StringDecryptor.decodeString(7268801130063241269L) + t.getMessage());
                    }
                });
    }

    public final void loadStickers(boolean isRefresh) {
        // Mirrors loadBackgrounds for stickers, with the same request shape, reply checks,
        // clearing rule and adapter setup, but its own model, list, adapter and active-flag
        // constant.
        binding.swipeLayout.setRefreshing(true);
        TemplateApi api = ApiClientProvider.getInstance().getApi();

        api.getStickersByCategory(StringDecryptor.decodeString(7268800666206773301L), currentPage + StringDecryptor.decodeString(7268800571717492789L), StringDecryptor.decodeString(7268800567422525493L), categoryId)
                .enqueue(new Callback<BrochureStickerTemplatesByCategoryModel>() {
                    @Override
                    public void onResponse(Call<BrochureStickerTemplatesByCategoryModel> call, Response<BrochureStickerTemplatesByCategoryModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (isRefresh) stickerItems.clear();
                            stickerModel = response.body();

                            if (!stickerModel.isError() && stickerModel.getMessage().equals(StringDecryptor.decodeString(7268801099998470197L))) {
                                if (stickerModel.getAlldata() != null && !stickerModel.getAlldata().isEmpty()) {
                                    // With 40 rows already held and 12 active rows on this page,
                                    // the insert range notified below is (40, 12).
                                    int oldSize = stickerItems.size();
                                    for (int i = 0; i < stickerModel.getAlldata().size(); i++) {
                                        welvilia.brochuretemplate.brochureteplatemaker.model.sticker.CatDataItem item = stickerModel.getAlldata().get(i);
                                        // Inactive stickers are dropped here, so even a full page
                                        // may add no rows.
                                        if (item.getStickerActive().equals(StringDecryptor.decodeString(7268801065638731829L))) {
                                            stickerItems.add(item);
                                        }
                                    }

                                    if (stickerAdapter != null) {
                                        stickerAdapter.items = stickerItems;
                                        stickerAdapter.notifyDataSetChanged();
                                        stickerAdapter.notifyItemRangeInserted(oldSize, stickerItems.size() - oldSize);
                                    } else {
                                        // The sticker adapter gets a StickerClickListener that
                                        // holds this fragment.
                                        stickerAdapter = new StickerAdapter(getActivity(), stickerItems, new StickerClickListener(BrochureCategoryFragment.this));
                                        binding.categoryList.setItemAnimator(new DefaultItemAnimator());
                                        binding.categoryList.setAdapter(stickerAdapter);
                                        binding.categoryList.setHasFixedSize(true);

                                        try {
                                            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.brochure_layout_animation_full_up_old);
                                            binding.categoryList.setLayoutAnimation(animation);
                                            stickerAdapter.selectedPosition = -1;
                                            stickerAdapter.notifyDataSetChanged();
                                            stickerAdapter.items = stickerItems;
                                            stickerAdapter.notifyDataSetChanged();
                                            binding.categoryList.scheduleLayoutAnimation();
                                        } catch (Exception e) {
                                            stickerAdapter.selectedPosition = -1;
                                            stickerAdapter.notifyDataSetChanged();
                                            stickerAdapter.items = stickerItems;
                                            stickerAdapter.notifyDataSetChanged();
                                            binding.categoryList.scheduleLayoutAnimation();
                                        }
                                    }
                                }
                            } else {
                                binding.categoryList.setVisibility(View.GONE);
                                binding.notFoundLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.categoryList.setVisibility(View.GONE);
                            binding.notFoundLayout.setVisibility(View.VISIBLE);
                        }
                        binding.swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<BrochureStickerTemplatesByCategoryModel> call, Throwable t) {
                        binding.categoryList.setVisibility(View.GONE);
                        binding.notFoundLayout.setVisibility(View.VISIBLE);
                        binding.swipeLayout.setRefreshing(false);
                        call.cancel();
                        Log.e(StringDecryptor.decodeString(7268801057048797237L), StringDecryptor.decodeString(7268801031278993461L) + t.getMessage());
                    }
                });
    }


    /**
     * Refreshes whichever adapters exist. Either may be null if its type was never loaded.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }

        // Rebinding on resume makes the visible cells run the adapter's bind step again with the
        // current list.
        if (backgroundAdapter != null) {
            backgroundAdapter.notifyDataSetChanged();
        }
    }
}
