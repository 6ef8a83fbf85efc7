package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BackgroundColorPickDialog;

/**
 * Opens the dialog that picks a colour from the page background or an image layer over the
 * colour picker dialog (host).
 */
public final class PickFromBgClickListener implements View.OnClickListener {
    public final ColorPickerDialog2 host;

    public PickFromBgClickListener(ColorPickerDialog2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        new BackgroundColorPickDialog(host.dialogView.getContext(), new PickAdapter(this)).show();
    }
}
