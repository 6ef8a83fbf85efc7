/*
 * Handles a tap on the popup icon for index 4. It records 4 in the parent's shared selection,
 * clears the input, shows entry 4 of the icons, hints and labels, and closes the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionFourSelectListener implements View.OnClickListener{
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionFourSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Assigned first, so the lookups below and any watcher fired by setText use index 4.
        parent.selected[0] = 4;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
