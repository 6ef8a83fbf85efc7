/*
 * Empties the editor by setting an empty string; unlike ClearInputListener it leaves the edited
 * flag as it was.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

public final class ClearTextListener implements View.OnClickListener {
    public final TextEditorDialog owner;

    public ClearTextListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editText.setText("");
    }
}
