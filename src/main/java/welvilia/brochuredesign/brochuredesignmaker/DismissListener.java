/*
 * Closes the text editor dialog, refreshing the page first only when the editor holds some text.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

/**
 * Non-empty text refreshes the preview before closing.
 */
public final class DismissListener implements View.OnClickListener {
    public final TextEditorDialog owner;

    public DismissListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.editText.getText().toString().isEmpty()) {
            owner.callback.activity.refreshBackground();
        }
        owner.dismiss();
    }
}
