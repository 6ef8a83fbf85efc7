/*
 * Handles the Retrofit response that lists the main template categories for
 * BrochureCategoryMainActivity. Each category name becomes a tab and an entry in titles, and the
 * full category objects are appended to allItems. A TemplateCategoryPagerAdapter is created on the
 * first load and refreshed on later ones. clearExisting empties allItems, tabs and titles first,
 * so a reload replaces them instead of appending. The shimmer placeholder is stopped on every
 * outcome. noDataLayout becomes visible when the call fails, the response is unsuccessful or
 * bodiless, or the body reports an error or an unexpected message.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.util.Log;
import android.view.View;

import app.brochure.adapter.TemplateCategoryPagerAdapter;
import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureMainCategoryTemplateModel;

import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainCategoryTemplatesCallback implements Callback<BrochureMainCategoryTemplateModel> {
    public final BrochureCategoryMainActivity activity;
    /**
     * True resets allItems, tabs and titles before this response is applied.
     */
    public final boolean clearExisting;

    @Override
    public final void onResponse(Call<BrochureMainCategoryTemplateModel> call, Response<BrochureMainCategoryTemplateModel> response) {
        // Non-2xx responses and null bodies go to the else branch, which hides the shimmer and
        // shows the empty state.
        if (response.isSuccessful() && response.body() != null) {
            if (clearExisting) {
                activity.allItems.clear();
                activity.binding.tabLayout.removeAllTabs();
                activity.titles.clear();
            }

            activity.templateModel = response.body();
            // The body counts only when isError is false and its message equals the decoded
            // constant. Otherwise the empty state is shown.
            if (!activity.templateModel.isError() && activity.templateModel.getMessage().equals(StringDecryptor.decodeString(7268806150880010293L))) {
                if (activity.templateModel.getAlldata() != null && !activity.templateModel.getAlldata().isEmpty()) {
                    for (int i = 0; i < activity.templateModel.getAlldata().size(); i++) {
                        String catName = activity.templateModel.getAlldata().get(i).getCatName();
                        // Every category name is logged as it is added.
                        Log.e(StringDecryptor.decodeString(7268806116520271925L), StringDecryptor.decodeString(7268806086455500853L) + catName);
                        TabLayout tabLayout = activity.binding.tabLayout;
                        TabLayout.Tab tab = activity.binding.tabLayout.newTab();
                        tab.setText(catName);
                        tabLayout.addTab(tab);
                        // titles grows in step with the tabs, so index i in both names the same
                        // category.
                        activity.titles.add(catName);
                    }
                    // The first load creates and attaches the adapter. Later loads replace
                    // its titles and notify it of the change.
                    if (activity.pagerAdapter != null) {
                        // The adapter gets the activity's own titles list, the same object the
                        // loop above fills.
                        activity.pagerAdapter.titles = activity.titles;
                        activity.pagerAdapter.notifyDataSetChanged();
                    } else {
                        activity.pagerAdapter = new TemplateCategoryPagerAdapter(activity.host, activity.getSupportFragmentManager(), activity.callback, activity.titles, activity.getLifecycle());
                        activity.binding.viewPager.setAdapter(activity.pagerAdapter);
                    }
                }

                // This check is separate from the one above. An empty list skips the tab loop but
                // is still added here, while a null list adds nothing. With clearExisting false, a
                // second load of 3 categories on top of 3 leaves allItems at 6.
                if (activity.templateModel.getAlldata() != null) {
                    activity.allItems.addAll(activity.templateModel.getAlldata());
                }
                // Logs the running size of allItems.
                Log.e(StringDecryptor.decodeString(7268806030620926005L), StringDecryptor.decodeString(7268806000556154933L) + activity.allItems.size());
            } else {
                // Visibility is changed only from GONE, so an empty-state layout that is INVISIBLE
                // stays as it is.
                if (activity.binding.noDataLayout.getVisibility() == View.GONE) {
                    activity.binding.noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            // Fades the shimmer to alpha 0 over 1000 ms. It is also hidden and stopped at once if
            // it is still running.
            activity.binding.shimmerLayout.animate().alpha(0.0F).setDuration(1000L);
            if (activity.binding.shimmerLayout.isShimmerStarted()) {
                activity.binding.shimmerLayout.setVisibility(View.GONE);
                activity.binding.shimmerLayout.stopShimmer();
            }

        } else {
            if (activity.binding.shimmerLayout.isShimmerStarted()) {
                activity.binding.shimmerLayout.setVisibility(View.GONE);
                activity.binding.shimmerLayout.stopShimmer();
            }
            if (activity.binding.noDataLayout.getVisibility() == View.GONE) {
                activity.binding.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onFailure(Call<BrochureMainCategoryTemplateModel> call, Throwable throwable) {
        if (activity.binding.shimmerLayout.isShimmerStarted()) {
            activity.binding.shimmerLayout.setVisibility(View.GONE);
            activity.binding.shimmerLayout.stopShimmer();
        }
        if (activity.binding.noDataLayout.getVisibility() == View.GONE) {
            activity.binding.noDataLayout.setVisibility(View.VISIBLE);
        }
        // The failed call is cancelled and its message is logged.
        call.cancel();
        Log.e(StringDecryptor.decodeString(7268805888887005237L), StringDecryptor.decodeString(7268805863117201461L) + throwable.getMessage());
    }

    public MainCategoryTemplatesCallback(BrochureCategoryMainActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
}
