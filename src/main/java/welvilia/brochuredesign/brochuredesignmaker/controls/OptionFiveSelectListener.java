/*
 * Handles a tap on the popup icon for index 5. It stores 5 in the parent's shared selection,
 * empties the input, shows entry 5 of the icons, hints and labels, and dismisses the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionFiveSelectListener implements View.OnClickListener {
    public final ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionFiveSelectListener(ImagePopupClickListener parent, PopupWindow window) {
        this.parent = parent;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Written before anything else, so the later lookups and any watcher triggered by setText
        // see 5.
        parent.selected[0] = 5;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
