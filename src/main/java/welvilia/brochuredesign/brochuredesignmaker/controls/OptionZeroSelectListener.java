/*
 * Handles a tap on the popup icon for index 0. It stores 0 in the parent's shared selection,
 * clears the input, shows entry 0 of the icons, hints and labels, and closes the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionZeroSelectListener implements  View.OnClickListener{
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionZeroSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Set first, so the lookups below and any watcher triggered by setText read index 0.
        parent.selected[0] = 0;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
