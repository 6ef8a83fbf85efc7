package welvilia.brochuredesign.brochuredesignmaker;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BackgroundColorPickDialog;

/**
 * Listener of the pick-from-background dialog that ColorPickerDialog2's pick button (middle) opens.
 * Done hands the picked colour and its alpha to the colour listener of that dialog (middle.host).
 */
public final class PickAdapter implements BackgroundColorPickDialog.PickDialogListener {
    public final PickFromBgClickListener middle;

    public PickAdapter(PickFromBgClickListener middle) {
        this.middle = middle;
    }

    public interface ColorListener {
        void onColorSelected(int color, int alpha);
    }
}
