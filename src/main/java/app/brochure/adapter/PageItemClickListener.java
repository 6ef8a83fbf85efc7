/*
 * Handles a tap on a page number in PageNumberAdapter by moving the highlight and, when another
 * page is picked and no switch is underway, starting a page switch. It blocks further switches,
 * updates the activity's page label and index, shows a progress dialog, and lists and sorts the
 * page files. It then finds the current page's index in that sorted list and hands both indexes to
 * SwitchPageCallback on a background thread. adapter.listener must be a TextLabelCallback, since
 * it is cast unchecked.
 */
package app.brochure.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;

import async.AsyncRunner;
import activity.tasks.CaseInsensitiveStringComparator;
import activity.tasks.SwitchPageCallback;
import activity.tasks.TextLabelCallback;
import app.brochure.BrochureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class PageItemClickListener implements View.OnClickListener {

    public final PageNumberAdapter adapter;
    public final PageNumberAdapter.PageNumberViewHolder holder;

    public PageItemClickListener(PageNumberAdapter adapter, PageNumberAdapter.PageNumberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // While clickable is false the tap is ignored entirely, highlight included.
        if (adapter.clickable && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = holder.getAdapterPosition();

            if (adapter.listener != null) {
                // The tapped index becomes both the new currentPageIndex and the target index in
                // the sorted file list, so page numbers follow sorted file order.
                int nextPosition = holder.getAdapterPosition();
                TextLabelCallback callback = (TextLabelCallback) adapter.listener;
                BrochureMainActivity activity = callback.activity;

                // Only switch to another page while no switch is in progress.
                if (activity.currentPageIndex != nextPosition && activity.switchAllowed) {
                    // Both flags are cleared before any work starts, so taps during loading are
                    // ignored; nothing here sets them back.
                    activity.switchAllowed = false;
                    if (activity.pageNumberAdapter != null) {
                        activity.pageNumberAdapter.clickable = false;
                    }

                    activity.currentPageIndex = nextPosition;
                    callback.label.setText("Page " + (activity.currentPageIndex + 1));
                    activity.progressDialog = BrochureUtils.createProgressDialog(activity, "Loading page...");
                    activity.progressDialog.show();

                    File assetsDir = BrochureStorageUtils.getFileDirectory(activity, "assets");

                    ArrayList<String> pageList = activity.listPageFiles(assetsDir);
                    // Sorting case-insensitively gives a stable page order to index into, matching
                    // the equalsIgnoreCase lookup below.
                    Collections.sort(pageList, new CaseInsensitiveStringComparator());

                    int currentPosition = 0;

                    // The loop keeps the last matching index; if no path matches, currentPosition
                    // stays 0.
                    for (int index = 0; index < pageList.size(); ++index) {
                        if (activity.currentPagePath.equalsIgnoreCase(pageList.get(index))) {
                            currentPosition = index;
                        }
                    }

                    Log.e("check", " curPos : " + currentPosition);
                    Log.e("check", " nextPos : " + nextPosition);
                    Log.e("check", " from : switch");
                    AsyncRunner.runInBackground(new SwitchPageCallback(activity, pageList, currentPosition, nextPosition));
                }
            }
            // The highlight moves even when no switch started, such as a tap on the page already
            // shown.
            adapter.notifyItemChanged(adapter.previousPosition);
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
    }
}
