/*
 * Mirrors a selection change from MyCreationAdapter onto BrochureMyCreationActivity. The count
 * label shows how many paths are selected, and the activity keeps the new list. Select-all is
 * checked only when every path is selected.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import app.brochure.adapter.MyCreationAdapter;

import java.util.ArrayList;

public final class SelectionListener implements MyCreationAdapter.MyCreationSelectionListener {
    public final BrochureMyCreationActivity.MyCreationItemHandler holder;

    @Override
    public final void onSelectionChanged(ArrayList<String> paths) {
        this.holder.activity.binding.selectedCountText.setText("(" + paths.size() + ")Selected");
        holder.activity.selectedPaths = paths;
        // Only the sizes are compared, so 5 selected of 5 paths checks the box.
        holder.activity.binding.selectAllCheckBox.setChecked(this.holder.activity.paths.size() == paths.size() ? true : false);
    }

    public SelectionListener(BrochureMyCreationActivity.MyCreationItemHandler holder) {
        this.holder = holder;
    }
}
