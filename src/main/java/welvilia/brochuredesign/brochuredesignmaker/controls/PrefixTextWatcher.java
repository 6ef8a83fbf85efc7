/*
 * Keeps a label equal to the prefix for the current selection followed by the full input text,
 * refreshed on every change.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class PrefixTextWatcher implements TextWatcher {
    public final TextView label;
    public final String[] prefixes;
    public final int[] selected;

    public PrefixTextWatcher(TextView label, String[] prefixes, int[] selected) {
        this.label = label;
        this.prefixes = prefixes;
        this.selected = selected;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Read on each call, so a new selection changes the label from the next text change on.
        int lNo = selected[0];
        final String buildUrlPrefix = prefixes[lNo];
        // String.valueOf turns a null sequence into "null" instead of throwing.
        final String existingReference = String.valueOf(s);
        final String prependedReference = buildUrlPrefix + existingReference;
        label.setText(prependedReference);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
