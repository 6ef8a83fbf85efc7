/*
 * Opens the full colour picker dialog when clicked. It starts from the compact picker's current
 * colour and hands over a listener that writes the chosen colour back.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

public final class AdvancedColorClickListener implements View.OnClickListener {
    public final ColorPickerDialog2 dialog;

    public AdvancedColorClickListener(ColorPickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDialog(dialog.dialogView.getContext(), dialog.colorPicker.getColor(), new AdvancedColorListener(this)).show();
    }
}
