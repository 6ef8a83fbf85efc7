/*
 * Empties the editor's text in place and clears the edited flag, so the next case toggle starts
 * with upper case again.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

public final class ClearInputListener implements View.OnClickListener {
    public final TextEditorDialog owner;

    public ClearInputListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editText.getText().clear();
        owner.edited = false;
    }
}
