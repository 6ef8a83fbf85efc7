/*
 * Passes the size seek bar's raw progress straight to the erase view's setSizeUnder on every
 * change, whether from the user or from code. The start and stop tracking callbacks do nothing.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.widget.SeekBar;

public final class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraseBitmapDialog dialog;

    public SizeSeekListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.eraseView.setSizeUnder(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
