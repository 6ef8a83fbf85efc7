/*
 * Opens the template preview screen when a template tile from TemplateAdapter is tapped. It
 * reaches BrochureCategoryMainActivity through the adapter's TemplateCategoryFragment listener and
 * asks InterstitialGate whether to go on. If so, it starts
 * BrochureTemplatePreviewBeforeEditActivity with the current category title and the tapped
 * template, then shows an interstitial ad through AdManager.
 */
package app.brochure.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.brochure.InterstitialGate;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureTemplatePreviewBeforeEditActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.NoOpCallback;
import fragment.TemplateCategoryFragment;
import app.strings.StringDecryptor;

import com.google.nativetemplates.utils.AdManager;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final TemplateAdapter adapter;
    public final int position;

    public CategoryItemClickListener(TemplateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        TemplateAdapter adp = this.adapter;
        TemplateAdapter.TemplateSelectionListener listener = adp.listener;
        BrochureCategoryMainActivity.TemplateCategoryCallback activity = ((TemplateCategoryFragment) listener).activityListener;
        // If no host is attached, the tap does nothing.
        if (activity != null) {
            BrochureCategoryMainActivity mainActivity = ((BrochureCategoryMainActivity.CategoryMainActivityHost) activity).activity;
            NoOpCallback fallback = new NoOpCallback();
            if (InterstitialGate.check(mainActivity.context, fallback)) {
                Intent intent = new Intent(mainActivity.context, BrochureTemplatePreviewBeforeEditActivity.class);
                intent.putExtra(StringDecryptor.decodeString(7268806515952230453L), mainActivity.titles.get(mainActivity.selectedIndex));
                // The template is taken from the activity's currently selected category
                // (selectedIndex) at the position captured at bind time, and it must be Parcelable
                // to travel as an extra.
                intent.putExtra(StringDecryptor.decodeString(7268806455822688309L), (Parcelable) mainActivity.allItems.get(mainActivity.selectedIndex).getCatData().get(this.position));
                mainActivity.startActivity(intent);
                AdManager.showInterstitialAd(mainActivity);
            }
        }
    }
}
