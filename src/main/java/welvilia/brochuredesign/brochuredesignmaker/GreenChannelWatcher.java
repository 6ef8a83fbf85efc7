/*
 * Keeps the picker's green value in step with its green field: each edit is parsed and clamped by
 * parseChannel, and a changed value is stored and passed on to the hex field and swatch.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

public final class GreenChannelWatcher implements TextWatcher {
    public final ColorPickerDialog owner;

    public GreenChannelWatcher(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int green = ColorPickerDialog.parseChannel(owner.greenField);
        // Unchanged values are skipped, so the dialog's own field writes and clamp rewrites do not
        // call updateHex again.
        if (owner.green != green) {
            owner.green = green;
            final int newColor = Color.rgb(owner.red, green, owner.blue);
            owner.updateHex(newColor);
        }
    }
}
