/*
 * Shows the hex accept button when the user edits the hex field, and ignores the one change that
 * follows each write by updateHex.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class HexInputWatcher implements TextWatcher {
    public final ColorPickerDialog owner;

    public HexInputWatcher(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is used once: the next change after updateHex resets it, and any later change
        // shows the button.
        if (!owner.hexChanging)
            owner.hexAcceptButton.setVisibility(View.VISIBLE);
        else
            owner.hexChanging = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
