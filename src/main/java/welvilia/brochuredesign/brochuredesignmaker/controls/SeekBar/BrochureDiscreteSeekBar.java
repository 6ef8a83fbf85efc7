package welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A seek bar over a min..max range of whole values. Listeners get the value itself, not the
 * position: min -180, max 180 and the thumb in the middle give 0.
 */
public class BrochureDiscreteSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnBrochureSeekBarChangeListener {
        void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar);
    }

    public final int min;
    public boolean bubbleEnabled = true;
    public OnBrochureSeekBarChangeListener listener;

    public BrochureDiscreteSeekBar(Context context, int min, int max, int value) {
        super(context);
        this.min = min;
        setMax(max - min);
        setValue(value);
        setOnSeekBarChangeListener(this);
    }

    public int getValue() {
        return getProgress() + min;
    }

    public void setValue(int value) {
        setProgress(value - min);
    }

    /** The value is shown in the thumb's tooltip while dragging, unless disabled. */
    public void setBubbleEnabled(boolean enabled) {
        bubbleEnabled = enabled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (bubbleEnabled && fromUser) {
            setTooltipText(String.valueOf(getValue()));
        }
        if (listener != null) {
            listener.onProgressChanged(this, getValue(), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
