/*
 * Opens a single-choice dialog of four sort orders with the fragment's current sortOption
 * preselected. OK stores the checked position as the new sortOption, sorts the adapter with the
 * fragment's comparator and refreshes the list; Cancel only closes the dialog. A show listener
 * tints both buttons with the accent colour.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public final class SortOptionsClickListener implements View.OnClickListener {
    public final ProjectListFragment fragment;

    @Override
    public final void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        // The item order fixes the meaning of sortOption: 0 date descending, 1 date ascending, 2
        // name descending, 3 name ascending, so the comparator must use the same numbering. The
        // null item listener means a tap only moves the check and nothing changes until OK.
        builder.setSingleChoiceItems(new String[]{fragment.getContext().getString(R.string.date_desc), fragment.getContext().getString(R.string.date_asc), fragment.getContext().getString(R.string.name_desc), fragment.getContext().getString(R.string.name_asc)}, fragment.sortOption, (android.content.DialogInterface.OnClickListener) null);
        builder.setPositiveButton(android.R.string.ok, new SortOptionsClickListener.SortConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, (android.content.DialogInterface.OnClickListener) null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new SortOptionsClickListener.SortDialogShowListener(this, dialog));
        dialog.show();
    }

    public SortOptionsClickListener(ProjectListFragment fragment) {
        this.fragment = fragment;
    }

    public final class SortConfirmListener implements android.content.DialogInterface.OnClickListener {
        public final SortOptionsClickListener owner;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The checked position is read from the dialog's list, so leaving the preselected row
            // untouched re-sorts with the same option.
            this.owner.fragment.sortOption = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
            this.owner.fragment.adapter.sort(this.owner.fragment.new SortComparator());
            this.owner.fragment.adapter.notifyDataSetChanged();
        }

        public SortConfirmListener(SortOptionsClickListener owner) {
            this.owner = owner;
        }
    }

    public final class SortDialogShowListener implements android.content.DialogInterface.OnShowListener {
        public final SortOptionsClickListener owner;
        public final AlertDialog          dialog;

        @Override
        public final void onShow(DialogInterface dialogInterface) {
            final AlertDialog alertDialog    = this.dialog;
            // -2 and -1 are AlertDialog's negative and positive button ids; the buttons are only
            // available once the dialog exists, hence the tinting in onShow.
            final TextView    negativeButton = alertDialog.getButton(-2);
            int id = R.color.colorAccent;
            negativeButton.setTextColor( this.owner.fragment.getContext().getResources().getColor(id) );
            final AlertDialog sameDialog     = this.dialog;
            final TextView    positiveButton = sameDialog.getButton(-1);
            int id2 = R.color.colorAccent;
            positiveButton.setTextColor(this.owner.fragment.getContext().getResources().getColor(id2));
        }

        public SortDialogShowListener(SortOptionsClickListener owner, AlertDialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }
    }
}
