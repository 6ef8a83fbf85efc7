/*
 * A Runnable that writes pairs of keys and fractional values onto a gradient slider, scaling each
 * value by 1000.
 */
package app.brochure.widgets;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolSlider;

public final class SliderValueSetter implements Runnable {
    public final BrochureGradientToolSlider slider;
    public final int[] keys;
    public final float[] values;

    public SliderValueSetter(BrochureGradientToolSlider slider, int[] keys, float[] values) {
        this.slider = slider;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public final void run() {
        // Nothing is written if the arrays differ in length. A value of 0.25 becomes 250, and the
        // int cast drops any fraction left after scaling.
        if (keys.length == values.length) {
            for (int i = 0; i < keys.length; ++i) {
                final int key = keys[i];
                final int value = (int) (values[i] * 1000);
                slider.setValueAt(key, value);
            }
        }
    }
}
