/*
 * Handles a tap on the popup icon for index 1. It stores 1 in the parent's shared selection,
 * empties the input, shows entry 1 of the icons, hints and labels, and dismisses the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionOneSelectListener implements View.OnClickListener {
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionOneSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Set first, so every lookup below and any watcher fired by setText reads index 1.
        parent.selected[0] = 1;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
