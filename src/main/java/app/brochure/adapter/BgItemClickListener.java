/*
 * Handles a tap on a background tile from BgAdapter. For a user without remove-ads status, a
 * premium item starts the subscription screen and returns without changing the selection.
 * Otherwise the item's URL, category and id are written into the selection fields of the hosting
 * BrochureBGChangeActivity, which is reached through the adapter's listener and its fragment. Both
 * paths that do not return then move the adapter's selectedPosition and notify the old and new
 * positions so their selection icons redraw.
 */
package app.brochure.adapter;

import android.content.Intent;
import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;
import fragment.BackgroundClickListener;

public final class BgItemClickListener implements View.OnClickListener {
    public final BgAdapter adapter;
    public final int position;
    public final BgAdapter.BgViewHolder holder;

    public BgItemClickListener(BgAdapter adapter, int position, BgAdapter.BgViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public final void onClick(View v) {
        BgAdapter adp = this.adapter;
        // When isRemoveAd() is true the premium check is skipped entirely, and every item is
        // applied directly.
        boolean isPremium = adp.premiumChecker.isRemoveAd();
        int pos = this.position;
        if (!isPremium) {
            // Premium backgrounds open the subscription screen instead of being applied
            if ((adp.items.get(pos)).getBgPremium().equals("1")) {
                adp.context.startActivity(new Intent(adp.context, BrochureProActivity.class));
                return;
            } else {
                String previewUrl = (adp.items.get(pos)).getBgUrl();
                String catId = (adp.items.get(pos)).getBgCategory();
                String colorCode = (adp.items.get(pos)).getId();
                // The listener given to BgAdapter must be a BackgroundClickListener, or this cast
                // fails.
                BackgroundClickListener listener = (BackgroundClickListener) adp.listener;
                BrochureBGChangeActivity.MarkerInterface activity = listener.fragment.activityListener;
                // With no activity listener attached, the activity's selection fields stay as they
                // were, but the highlight below still moves.
                if (activity != null) {
                    BrochureBGChangeActivity mainActivity = ((BrochureBGChangeActivity.BgChangeActivityHost) activity).activity;
                    mainActivity.selectedIndex = pos;
                    mainActivity.selectedImagePath = previewUrl;
                    mainActivity.selectedStickerId = catId;
                    mainActivity.selectedColor = colorCode;
                }
            }
        } else {
            // This is the same assignment as the non-premium branch, here for users with
            // remove-ads status.
            String previewUrl = (adp.items.get(pos)).getBgUrl();
            String catId = (adp.items.get(pos)).getBgCategory();
            String colorCode = (adp.items.get(pos)).getId();
            BackgroundClickListener listener = (BackgroundClickListener) adp.listener;
            BrochureBGChangeActivity.MarkerInterface activity = listener.fragment.activityListener;
            if (activity != null) {
                BrochureBGChangeActivity mainActivity = ((BrochureBGChangeActivity.BgChangeActivityHost) activity).activity;
                mainActivity.selectedIndex = pos;
                mainActivity.selectedImagePath = previewUrl;
                mainActivity.selectedStickerId = catId;
                mainActivity.selectedColor = colorCode;
            }
        }
        // The old selection is read before it is overwritten, so both the old and the
        // new tile are redrawn.
        int previousPosition = adp.selectedPosition;
        // On the first tap previousPosition is -1, the adapter's value for no selection.
        adp.notifyItemChanged(previousPosition);
        // The new selection comes from the holder's adapter position, not from the position captured at bind time.
        int newPosition = this.holder.getAdapterPosition();
        adp.selectedPosition = newPosition;
        adp.notifyItemChanged(newPosition);
    }
}
