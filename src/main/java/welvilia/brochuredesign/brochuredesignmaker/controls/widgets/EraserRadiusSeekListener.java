/*
 * Maps the radius seek bar's progress onto the eraser. The on-screen indicator gets the value as
 * its radius and the erase view gets twice that value.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.widget.SeekBar;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class EraserRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraseBitmapDialog dialog;

    public EraserRadiusSeekListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is raised to 1 so the radius is never zero. For example, 0 gives indicator
        // radius 1 and eraser value 2, while 15 gives 15 and 30.
        if (progress <= 0) {
            progress = 1;
        }

        BrochureRadiusIndicator ind = dialog.layout.findViewById(R.id.erase_radius_ind);
        ind.setRadius(progress);

        dialog.eraseView.setCurrentEraserRadius(progress * 2);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
