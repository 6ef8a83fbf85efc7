/*
 * Handles the Retrofit response that lists sticker categories for BrochureBGChangeActivity,
 * sharing that activity's tabs, pathList and BgPagerAdapter with the background loader. Every
 * category name adds a tab and a title, and the adapter is created on first use or given the new
 * titles and refreshed. clearExisting wipes tabs and titles beforehand, so a reload does not stack
 * onto old entries. The shimmer stops on any answer. The empty-state layout appears after a
 * failure, a bad or bodiless response, or a body whose error flag or message does not match.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.util.Log;
import android.view.View;

import app.brochure.adapter.BgPagerAdapter;
import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.model.sticker.BrochureStickerTemplatesModel;

import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StickerTemplatesCallback implements Callback<BrochureStickerTemplatesModel> {
    public final BrochureBGChangeActivity activity;
    /**
     * When true, tabs and pathList are emptied first. When false, new categories are appended to
     * the current ones.
     */
    public final boolean clearExisting;

    @Override
    public final void onResponse(Call<BrochureStickerTemplatesModel> call, Response<BrochureStickerTemplatesModel> response) {
        // Non-successful responses and null bodies skip straight to hiding the shimmer and showing
        // noDataLayout.
        if (response.isSuccessful() && response.body() != null) {
            if (clearExisting) {
                activity.binding.tabLayout.removeAllTabs();
                activity.pathList.clear();
            }
            activity.stickerModel = response.body();
            // The body is used only when it is not an error and its message equals the decoded
            // constant. It is stored in stickerModel either way.
            if (!activity.stickerModel.isError() && activity.stickerModel.getMessage().equals(StringDecryptor.decodeString(7268809518134370357L))) {
                // A null or empty category list adds nothing and leaves noDataLayout as it was.
                if (activity.stickerModel.getAlldata() != null && !activity.stickerModel.getAlldata().isEmpty()) {
                    for (int i = 0; i < activity.stickerModel.getAlldata().size(); i++) {
                        String catName = activity.stickerModel.getAlldata().get(i).getCatName();
                        TabLayout tabLayout = activity.binding.tabLayout;
                        TabLayout.Tab tab = activity.binding.tabLayout.newTab();
                        tab.setText(catName);
                        tabLayout.addTab(tab);
                        // Tab order and pathList order match, so position i in the pager lines up
                        // with tab i.
                        activity.pathList.add(catName);
                    }
                    // An existing adapter gets the new titles list and is refreshed. A new adapter
                    // is created and attached only on the first load.
                    if (activity.helper != null) {
                        activity.helper.titles = activity.pathList;
                        activity.helper.notifyDataSetChanged();
                    } else {
                        activity.helper = new BgPagerAdapter(activity.host, activity.getSupportFragmentManager(), activity.marker, activity.pathList, activity.templateType, activity.getLifecycle());
                        activity.binding.viewPager.setAdapter(activity.helper);
                    }
                }
            } else {
                activity.binding.noDataLayout.setVisibility(View.VISIBLE);
            }
            // Starts a 1000 ms fade to transparent. The shimmer is hidden and stopped only if it
            // is still running.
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
            activity.binding.noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFailure(Call<BrochureStickerTemplatesModel> call, Throwable throwable) {
        if (activity.binding.shimmerLayout.isShimmerStarted()) {
            activity.binding.shimmerLayout.setVisibility(View.GONE);
            activity.binding.shimmerLayout.stopShimmer();
        }
        activity.binding.noDataLayout.setVisibility(View.VISIBLE);
        // After a failure the call is cancelled and the error message is logged.
        call.cancel();
        Log.e(StringDecryptor.decodeString(7268809483774631989L), StringDecryptor.decodeString(7268809458004828213L) + throwable.getMessage());
    }


    public StickerTemplatesCallback(BrochureBGChangeActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
}
