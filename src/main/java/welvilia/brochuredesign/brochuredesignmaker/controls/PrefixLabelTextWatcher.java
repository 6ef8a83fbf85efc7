/*
 * Mirrors the input into a label, prefixed by the string that the shared selection index picks.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class PrefixLabelTextWatcher implements TextWatcher {
    public final TextView label;
    public final String[] prefixes;
    public final int[] selected;

    public PrefixLabelTextWatcher(TextView label, String[] prefixes, int[] selected) {
        this.label = label;
        this.prefixes = prefixes;
        this.selected = selected;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the whole current text, not just the changed span, and reads selected[0] on each
        // call. With prefix "p" and text "ab" the label shows "pab"; empty text leaves only the
        // prefix.
        final String appendedUrl = prefixes[selected[0]] + s;
        label.setText(appendedUrl);
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
