/*
 * Turns the texture scale bar's position into a displayed percent and a size for the texture
 * listener.
 */
package app.brochure.widgets;

import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

public final class ScaleSeekListener implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener{


    public final LabeledValueRow valueRow;
    public final TextureSelectorView.TextureSelectorListener listener;
    public final boolean coarseScale;

    public ScaleSeekListener(LabeledValueRow valueRow, TextureSelectorView.TextureSelectorListener listener) {
        // coarseScale is always true here, so onProgressChanged only ever takes the first formula.
        this.coarseScale = true;
        this.valueRow = valueRow;
        this.listener = listener;
    }

    @Override
    public final void onProgressChanged(BrochureDiscreteSeekBar seekBar, int i, boolean notFromClick) {
        int value;
        if (coarseScale) {
            // Positions below 10 step by 10 and positions above step by 15: 9 gives 90, 10 gives
            // 100 and 17 gives 205. The listener then receives value/10, so 205 gives 20.
            value = (i < 10) ? (i * 10) : ((i * 15) - 50);
        } else {
            value = (i < 10) ? (i * 10) : ((i * 100) - 900);
        }
        valueRow.setValue(value);
        listener.onSizeChanged(value / 10);
    }

    @Override
    public final void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
        // Nothing
    }
}
