/*
 * Applies the typed hex color: a leading '#' is added if missing, the text is parsed with
 * Color.parseColor, and the result updates the channel fields and then the hex field and swatch,
 * hiding the accept button.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

public final class HexApplyListener implements View.OnClickListener {
    public final ColorPickerDialog owner;

    public HexApplyListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String hex = owner.hexField.getText().toString();
        int color;
        try {
            if (!hex.startsWith("#")) {
                // "3366CC" becomes "#3366CC", the form parseColor needs.
                hex = "#" + hex;
            }
            color = Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            // Text parseColor rejects keeps the current channels and shows a short toast.
            color = Color.rgb(owner.red, owner.green,
                    owner.blue);
            Toast.makeText(owner.getContext(),
                    R.string.invalid_color, Toast.LENGTH_SHORT).show();
        }
        // With an eight-digit value the alpha is dropped here and by the hex mask, so the result
        // is opaque.
        owner.updateChannels(color);
        owner.hexAcceptButton.setVisibility(View.GONE);
        // Runs after updateChannels so the swatch reads the new ints, and its hexChanging flag
        // keeps the rewrite from showing the button again.
        owner.updateHex(color);
    }
}
