/*
 * Handles a tap on a sticker cell. For a user who has not removed ads, a premium sticker opens
 * BrochureProActivity and nothing else happens. Otherwise the sticker's URL, category, id and
 * position are copied into fields of BrochureBGChangeActivity, reached through the fragment's
 * activityListener, and the highlight moves to the tapped cell.
 */
package app.brochure.adapter;

import android.content.Intent;
import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

/**
 * Click handler for one sticker cell. adapter.listener must be a fragment.StickerClickListener, and
 * its fragment's activityListener, when present, a BgChangeActivityHost.
 */
public final class StickerClickListener implements View.OnClickListener {

    public final StickerAdapter adapter;
    /**
     * Fixed at bind time and used to read the sticker data; holder gives the live position for the
     * highlight.
     */
    public final int position;
    public final StickerAdapter.StickerViewHolder holder;

    public StickerClickListener(final StickerAdapter adapter, final int position, final StickerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Both branches copy the same fields; the premium check applies only while ads are not
        // removed.
        if (!adapter.subscriptionChecker.isRemoveAd()) {
            if (adapter.items.get(position).getStickerPremium().equals("1")) {
                adapter.context.startActivity(new Intent(adapter.context, BrochureProActivity.class));
                // Returning here skips the highlight update, so a premium tap leaves the selection
                // unchanged.
                return;
            } else {
                String stickerUrl = adapter.items.get(position).getStickerUrl();
                String stickerCategory = adapter.items.get(position).getStickerCategory();
                String id = adapter.items.get(position).getId();
                StickerAdapter.OnStickerSelectedListener listener = adapter.listener;
                // With no activityListener the pick never reaches the activity, but the highlight
                // below still moves.
                BrochureBGChangeActivity.MarkerInterface callback = ((fragment.StickerClickListener) listener).fragment.activityListener;
                if (callback != null) {
                    BrochureBGChangeActivity activity = ((BrochureBGChangeActivity.BgChangeActivityHost) callback).activity;
                    activity.stickerPosition = position;
                    activity.stickerUrl = stickerUrl;
                    activity.stickerCategory = stickerCategory;
                    activity.stickerId = id;
                }
            }
        } else {
            // With ads removed, premium stickers are picked like any other.
            String stickerUrl = adapter.items.get(position).getStickerUrl();
            String stickerCategory = adapter.items.get(position).getStickerCategory();
            String id = adapter.items.get(position).getId();
            StickerAdapter.OnStickerSelectedListener listener = adapter.listener;
            BrochureBGChangeActivity.MarkerInterface callback = ((fragment.StickerClickListener) listener).fragment.activityListener;
            if (callback != null) {
                BrochureBGChangeActivity activity = ((BrochureBGChangeActivity.BgChangeActivityHost) callback).activity;
                activity.stickerPosition = position;
                activity.stickerUrl = stickerUrl;
                activity.stickerCategory = stickerCategory;
                activity.stickerId = id;
            }
        }
        // The old selection is redrawn before selectedPosition changes. The new position comes from
        // the holder, while the sticker data used above comes from the position captured at bind
        // time.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyItemChanged(adapter.selectedPosition);
    }
}
