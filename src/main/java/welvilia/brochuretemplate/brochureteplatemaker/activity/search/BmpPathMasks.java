/*
 * Each search result gets its own instance holding the adapter and the row position. The template
 * is looked up only at click time, so the adapter's current list decides which template opens.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.search;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureTemplatePreviewBeforeEditActivity;

import app.brochure.InterstitialGate;
import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.activity.NoOpCallback;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

/**
 * Tap on a search result: opens the preview of that template, with the same two extras as a
 * template tapped on home, once InterstitialGate.check passes.
 */
public final class BmpPathMasks implements View.OnClickListener {
    public final TemplateSearchAdapter adapter;
    public final int position;

    public BmpPathMasks(TemplateSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The adapter's listener must be a BrochureSearchActivity.TemplateClickHandler, as
        // BrochureSearchActivity sets it; any other type throws ClassCastException.
        BrochureSearchActivity activity = ((BrochureSearchActivity.TemplateClickHandler) adapter.listener).activity;
        // When check returns false, nothing is started here.
        if (InterstitialGate.check(activity, new NoOpCallback())) {
            CatDataItem template = adapter.templates.get(position);
            Intent intent = new Intent(activity, BrochureTemplatePreviewBeforeEditActivity.class);
            intent.putExtra(StringDecryptor.decodeString(7268806515952230453L), template.getTemplateCategory());
            // The cast picks the Parcelable overload of putExtra, which the preview reads back
            // with getParcelableExtra.
            intent.putExtra(StringDecryptor.decodeString(7268806455822688309L), (Parcelable) template);
            activity.startActivity(intent);
        }
    }
}
