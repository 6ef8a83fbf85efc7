/*
 * Keeps the picker's red value in step with its red field: after each edit the text is clamped
 * through parseChannel, and a new value is stored and sent to the hex field and preview.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

public final class RedChannelWatcher implements TextWatcher {
    public final ColorPickerDialog owner;

    public RedChannelWatcher(ColorPickerDialog owner) {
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
        int red = ColorPickerDialog.parseChannel(owner.redField);
        // A value equal to the stored one, as after updateChannels or a clamp, does not trigger
        // updateHex.
        if (owner.red != red) {
            owner.red = red;
            final int newColor = Color.rgb(red, owner.green, owner.blue);
            owner.updateHex(newColor);
        }
    }
}
