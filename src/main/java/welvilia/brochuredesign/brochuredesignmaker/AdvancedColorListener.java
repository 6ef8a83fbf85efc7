package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Color;

/**
 * Color target for the advanced picker, holding the click listener that opened it.
 */
public final class AdvancedColorListener implements ColorPickerDialog.ColorTarget {
    public final AdvancedColorClickListener clickListener;

    public AdvancedColorListener(AdvancedColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onColorSelect(int color) {
        // The advanced picker reports an opaque colour, so the picker's alpha becomes 255.
        clickListener.dialog.colorPicker.setColorAndAlpha(color, Color.alpha(color));
    }
}
