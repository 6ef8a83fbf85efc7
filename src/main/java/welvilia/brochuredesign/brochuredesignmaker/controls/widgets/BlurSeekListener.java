/*
 * Each change of the blur seek bar, from the user or from code, sets the same progress value as
 * both the erase view's stroke blur and the radius indicator's blur, so the preview matches the
 * brush.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.widget.SeekBar;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraseBitmapDialog dialog;

    public BlurSeekListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.eraseView.setCurrStrokeBlur(progress);

        // The indicator is looked up again on every change, so the dialog layout must contain
        // erase_radius_ind.
        BrochureRadiusIndicator ind = dialog.layout.findViewById(R.id.erase_radius_ind);
        ind.setBlur(progress);
    }


    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
