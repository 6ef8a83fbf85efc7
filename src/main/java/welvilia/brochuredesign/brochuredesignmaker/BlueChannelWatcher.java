/*
 * Keeps the picker's blue value in step with its blue text field: after each edit the text is
 * parsed and clamped, and a new value is stored on the dialog and sent to the hex field and
 * preview swatch.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

public final class BlueChannelWatcher implements TextWatcher {
    public final ColorPickerDialog owner;

    public BlueChannelWatcher(ColorPickerDialog owner) {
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
        int blue = ColorPickerDialog.parseChannel(owner.blueField);
        // Rewrites that leave the number unchanged, such as those from updateChannels or a clamp,
        // match the stored value and skip updateHex.
        if (owner.blue != blue) {
            owner.blue = blue;
            final int newColor = Color.rgb(owner.red, owner.green, blue);
            owner.updateHex(newColor);
        }
    }
}
