/*
 * Feeds a ViewPager2 with preview pages for one template category. getItemCount fixes the page
 * count, and createFragment builds a new BrochureEditPageFragment for each position. Each fragment
 * gets the context, the preview callback and a fresh ProPreferences. It also gets arguments
 * holding its pager position and the category as a parcelable.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.billing.pro.ProPreferences;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;
import fragment.BrochureEditPageFragment;

public final class PreviewPagerAdapter extends FragmentStateAdapter {

    public final CatDataItem category;
    public final BrochureTemplatePreviewBeforeEditActivity.PreviewEditListener callback;
    public final Context context;

    public PreviewPagerAdapter(Context context, FragmentManager supportFragmentManager, CatDataItem category, BrochureTemplatePreviewBeforeEditActivity.PreviewEditCallback callback, Lifecycle lifecycle) {
        super(supportFragmentManager, lifecycle);
        this.category = category;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        // Exactly two pages, positions 0 and 1, whatever the category holds.
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        BrochureEditPageFragment fragment = new BrochureEditPageFragment(0);
        fragment.context = context;
        fragment.previewListener = callback;
        fragment.premiumManager = new ProPreferences(context);
        Bundle arguments = new Bundle();
        // Arguments carry the position and category by key, while the context, listener and
        // ProPreferences are set as plain fields above.
        arguments.putInt("pager_position", position);
        arguments.putParcelable("category_data", category);
        fragment.setArguments(arguments);
        return fragment;
    }
}
