/*
 * Makes the editor dialog's window keep the soft keyboard visible once the watched view gains
 * focus; losing focus changes nothing.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;
import android.view.WindowManager;

public final class FocusSoftInputListener implements View.OnFocusChangeListener {
    public final TextEditorDialog owner;

    public FocusSoftInputListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            owner.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
