/*
 * Toggles the editor's text between all lower case and all upper case on each click, using the
 * dialog's edited flag as the toggle state and putting the cursor back at its old position after
 * each rewrite.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

public final class CaseToggleListener implements View.OnClickListener {
    public final TextEditorDialog owner;

    public CaseToggleListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With the flag set, the text goes to lower case and the flag clears; otherwise it goes to
        // upper case and the flag is set, so the first click upper-cases.
        if (owner.edited) {
            int cursorPosition = owner.editText.getSelectionStart();
            owner.editText.setText(owner.editText.getText().toString()
                    .toLowerCase());
            owner.editText.setSelection(cursorPosition);
            owner.edited = false;
        } else {
            int cursorPosition = owner.editText.getSelectionStart();
            owner.editText.setText(owner.editText.getText().toString()
                    .toUpperCase());
            owner.editText.setSelection(cursorPosition);
            owner.edited = true;
        }
    }
}
