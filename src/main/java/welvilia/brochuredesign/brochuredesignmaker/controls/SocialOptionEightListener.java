/*
 * Handles a tap on the popup icon for index 8 opened by SocialPopupClickListener. It stores 8 as
 * the shared selection, clears the input, shows entry 8 of the icons, hints and labels, and closes
 * the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class SocialOptionEightListener implements View.OnClickListener{
    public final SocialPopupClickListener parent;
    public final PopupWindow window;

    public SocialOptionEightListener(SocialPopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Set first, so the lookups below and any watcher fired by setText read 8.
        parent.selected[0] = 8;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
