/*
 * Stores the tapped row's position as BrochureCustomActivity's selectedIndex, clears its busy flag
 * and then calls its static refreshSelection.
 */
package app.brochure.adapter;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCustomActivity;

public final class CustomItemClickListener implements View.OnClickListener {
    public final CustomAdapter adapter;
    public final int position;

    public CustomItemClickListener(CustomAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CustomAdapter adp = this.adapter;
        CustomAdapter.CustomSelectionListener listener = adp.listener;
        // The adapter's listener must be a CustomActivityHost, or this cast fails.
        BrochureCustomActivity activity = ((BrochureCustomActivity.CustomActivityHost) listener).activity;
        activity.selectedIndex = this.position;
        activity.busy = false;
        BrochureCustomActivity.refreshSelection(activity);
    }
}
