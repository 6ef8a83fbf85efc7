/*
 * Handles a tap on the popup icon for index 9. It stores 9 in the parent's shared selection,
 * clears the input, applies entry 9 of the icons, hints and labels, and closes the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class OptionNineSelectListener implements View.OnClickListener {
    public final  ImagePopupClickListener parent;
    public final PopupWindow window;

    public OptionNineSelectListener(ImagePopupClickListener parent, PopupWindow popupWindow) {
        this.parent = parent;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Needs icons, hints and labels to hold at least ten entries; set first so the later
        // lookups and setText watchers read 9.
        parent.selected[0] = 9;
        parent.input.clearFocus();
        parent.input.setText("");
        parent.iconView.setImageResource(parent.icons[parent.selected[0]]);
        parent.input.setHint(parent.hints[parent.selected[0]]);
        parent.label.setText(parent.labels[parent.selected[0]]);
        window.dismiss();
    }
}
