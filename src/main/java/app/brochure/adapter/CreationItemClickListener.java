/*
 * Handles taps on a saved creation in MyCreationAdapter. In selection mode a tap adds the item's
 * path to the adapter's shared selectedPaths list or removes it, updates the checkbox and reports
 * the whole list to the listener. Otherwise it finds the creation's folder, opens
 * BrochurePreviewActivity with it and then shows an interstitial ad.
 */
package app.brochure.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureMyCreationActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.SelectionListener;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.nativetemplates.utils.AdManager;

import java.io.File;
import java.util.ArrayList;

public final class CreationItemClickListener implements View.OnClickListener {
    public final MyCreationAdapter adapter;
    public final String path;
    public final MyCreationAdapter.MyCreationViewHolder holder;

    public CreationItemClickListener(MyCreationAdapter adapter, String path, MyCreationAdapter.MyCreationViewHolder holder) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MyCreationAdapter adp = this.adapter;
        boolean selectionMode = adp.selectionMode;
        MyCreationAdapter.MyCreationSelectionListener listener = adp.listener;
        if (selectionMode) {
            // In selection mode a tap toggles the item instead of opening its preview
            String screenPath = this.path;
            // Because selectedPaths is a list, contains and remove match by string equality, and
            // remove drops only the first match.
            if (adp.selectedPaths.contains(screenPath)) {
                adp.selectedPaths.remove(screenPath);
                ((MaterialCheckBox) this.holder.binding.checkbox).setChecked(false);
            } else {
                adp.selectedPaths.add(screenPath);
                ((MaterialCheckBox) this.holder.binding.checkbox).setChecked(true);
            }
            // The selection is toggled even when no listener is set; only the report is skipped.
            if (listener != null) {
                ArrayList<String> selectedPaths = adp.selectedPaths;
                SelectionListener castListener = (SelectionListener) listener;
                castListener.onSelectionChanged(selectedPaths);
            }
        } else if (listener != null) {
            // The path is looked up in activity.creationPaths by holder.getAdapterPosition(), not taken from
            // this.path. The adapter's paths and creationPaths must stay in the same order.
            int adapterPosition = this.holder.getAdapterPosition();
            // NO_POSITION means the holder is not currently bound to an adapter position, so the
            // tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            SelectionListener castListener = (SelectionListener) listener;
            BrochureMyCreationActivity.MyCreationItemHandler handler = castListener.holder;
            String dataFolder = handler.activity.creationPaths.get(adapterPosition);
            // This climbs two levels from the stored file: for a/b/c/page.png, the value passed as
            // "Path" is a/b.
            String parentFolder = new File(dataFolder).getParentFile().getParent();
            BrochureMyCreationActivity activity = handler.activity;
            Intent intent = new Intent(activity.context, BrochurePreviewActivity.class);
            intent.putExtra("Path", parentFolder);
            intent.putExtra("from", "Creation");
            activity.startActivity(intent);
            AdManager.showInterstitialAd(activity);
        }
    }
}
