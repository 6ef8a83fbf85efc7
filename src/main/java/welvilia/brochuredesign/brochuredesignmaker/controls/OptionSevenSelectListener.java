/*
 * Handles a tap on the popup icon for index 7. It writes 7 to the parent's shared selection,
 * clears the input, shows entry 7 of the icons, hints and labels, and closes the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionSevenSelectListener implements View.OnClickListener {
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionSevenSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Assigned before the other steps, so the lookups and any watcher triggered by setText see
        // 7.
        parent.selected[0] = 7;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
