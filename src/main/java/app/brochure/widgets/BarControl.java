/*
 * Wraps one BrochureDiscreteSeekBar, stretched to full width. Reading and setting the value, and
 * setting the change listener, are all passed on to it.
 */
package app.brochure.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

/**
 * A slider row of the option panels: one seek bar from min to max that starts at value.
 */
public class BarControl extends LinearLayout {
    public final BrochureDiscreteSeekBar seekBar;

    public BarControl(Context context, int min, int max, int value) {
        super(context);
        seekBar = new BrochureDiscreteSeekBar(context, min, max, value);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getBarValue() {
        return seekBar.getValue();
    }

    public void setBarValue(int value) {
        seekBar.setValue(value);
    }

    public void setNotifyValueChange(BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener listener) {
        // The seek bar keeps a single listener field, so this replaces any listener set before.
        seekBar.listener = listener;
    }
}
