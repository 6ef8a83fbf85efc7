/*
 * Mirrors each progress change of a discrete seek bar into the value of a labeled row.
 */
package activity.tasks;

import app.brochure.widgets.LabeledValueRow;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

public final class SeekBarValueListener implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener{

    public final LabeledValueRow target;

    public SeekBarValueListener(LabeledValueRow target) {
        this.target = target;
    }

    @Override
    public final void onProgressChanged(BrochureDiscreteSeekBar brochureDiscreteSeekBar, int i, boolean b) {
        // Every change is forwarded whether or not the user made it; the third argument is
        // ignored.
        this.target.setValue(i);
    }

    /**
     * Nothing needs to happen when a touch starts.
     */
    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar brochureDiscreteSeekBar) {

    }
}
