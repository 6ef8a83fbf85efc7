/*
 * Closes the erase dialog when the attached view is clicked and keeps no state besides the dialog
 * reference.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {
    public final EraseBitmapDialog dialog;

    public DismissClickListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
