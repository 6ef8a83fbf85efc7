/*
 * Handles the Retrofit response that lists background template categories for
 * BrochureBGChangeActivity. Each category name becomes a tab and an entry in pathList, and those
 * titles feed a BgPagerAdapter shown in the view pager. When clearExisting is set, old tabs and
 * titles are removed first, so a reload replaces them instead of appending. The loading shimmer is
 * hidden once any answer arrives. noDataLayout is shown for a failed call, an unsuccessful or
 * bodiless response, or a body flagged as an error or carrying an unexpected message.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.util.Log;
import android.view.View;

import app.brochure.adapter.BgPagerAdapter;
import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.model.background.BrochureBackgroundTemplatesModel;

import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BackgroundTemplatesCallback implements Callback<BrochureBackgroundTemplatesModel> {
    public final BrochureBGChangeActivity activity;
    /**
     * True for a reload: tabs and pathList are emptied before the new categories are added. False
     * appends to what is already there.
     */
    public final boolean clearExisting;

    @Override
    public final void onResponse(Call<BrochureBackgroundTemplatesModel> call, Response<BrochureBackgroundTemplatesModel> response) {
        // An HTTP error or a missing body goes to the else branch below, which only hides the
        // shimmer and shows the empty state.
        if (response.isSuccessful() && response.body() != null) {
            if (clearExisting) {
                activity.binding.tabLayout.removeAllTabs();
                activity.pathList.clear();
            }
            activity.backgroundModel = response.body();
            // The body is accepted only when its error flag is false and its message equals the
            // decoded constant. Otherwise the empty state is shown, though the body stays in
            // backgroundModel.
            if (!activity.backgroundModel.isError() && activity.backgroundModel.getMessage().equals(StringDecryptor.decodeString(7268809608328683573L))) {
                // A valid body with a null or empty list adds no tabs, leaves the adapter
                // untouched and does not show noDataLayout.
                if (activity.backgroundModel.getAlldata() != null && !activity.backgroundModel.getAlldata().isEmpty()) {
                    for (int i = 0; i < activity.backgroundModel.getAlldata().size(); i++) {
                        String catName = activity.backgroundModel.getAlldata().get(i).getCatName();
                        TabLayout tabLayout = activity.binding.tabLayout;
                        TabLayout.Tab tab = activity.binding.tabLayout.newTab();
                        tab.setText(catName);
                        tabLayout.addTab(tab);
                        // Tabs and pathList are filled in the same order, so tab i and title i
                        // name the same category.
                        activity.pathList.add(catName);
                    }
                    // The first load creates and attaches the adapter. Later loads swap in the
                    // titles list and refresh the adapter.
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
            // The fade always starts. The shimmer is hidden and stopped only while it is still
            // running.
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
    public final void onFailure(Call<BrochureBackgroundTemplatesModel> call, Throwable throwable) {
        if (activity.binding.shimmerLayout.isShimmerStarted()) {
            activity.binding.shimmerLayout.setVisibility(View.GONE);
            activity.binding.shimmerLayout.stopShimmer();
        }
        activity.binding.noDataLayout.setVisibility(View.VISIBLE);
        // The failed call is cancelled and the throwable's message is logged.
        call.cancel();
        Log.e(StringDecryptor.decodeString(7268809573968945205L), StringDecryptor.decodeString(7268809548199141429L) + throwable.getMessage());
    }

    public BackgroundTemplatesCallback(BrochureBGChangeActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
}
