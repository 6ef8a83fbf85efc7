/*
 * Handles a tap on the popup icon for index 7 opened by SocialPopupClickListener. It writes 7 to
 * the shared selection, empties the input, applies entry 7 of the icons, hints and labels, and
 * dismisses the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class SocialOptionSevenListener implements View.OnClickListener {
    public final SocialPopupClickListener parent;
    public final PopupWindow window;

    public SocialOptionSevenListener(SocialPopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Assigned first, so the later lookups and any setText watcher see index 7.
        parent.selected[0] = 7;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
