/*
 * Handles a tap on the popup icon for index 2. It stores 2 in the parent's shared selection,
 * empties the input, shows entry 2 of the icons, hints and labels, and dismisses the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionTwoSelectListener implements View.OnClickListener {
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionTwoSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Assigned first, so the following lookups and any watcher fired by setText see index 2.
        parent.selected[0] = 2;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
