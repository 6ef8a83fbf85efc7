/*
 * Forwards a click to the dialog's zoom button through performClick, so confirming runs whatever
 * click handler that button has.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

public final class ConfirmClickListener implements android.view.View.OnClickListener {
    public final EraseBitmapDialog dialog;

    public ConfirmClickListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.zoomButton.performClick();
    }
}
