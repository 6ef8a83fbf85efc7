/*
 * Handles a tap on the popup icon for index 6. It stores 6 in the parent's shared selection,
 * empties the input, shows entry 6 of the icons, hints and labels, and dismisses the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionSixSelectListener implements View.OnClickListener {
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionSixSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Written first, so the later lookups and any watcher fired by setText use index 6.
        parent.selected[0] = 6;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
