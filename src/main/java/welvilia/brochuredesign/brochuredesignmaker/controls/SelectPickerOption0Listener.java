/*
 * Serves every option of the popup OpenPickerClickListener builds; each instance carries the index
 * from 0 to 9 it was bound with.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A picker option stores its index in the owner's shared selection, refreshes the icon, hint and
 * label, then closes the popup.
 */
public final class SelectPickerOption0Listener implements View.OnClickListener {
    public final OpenPickerClickListener owner;
    public final PopupWindow             window;
    public final int                     index;

    public SelectPickerOption0Listener(
            OpenPickerClickListener picker1,
            PopupWindow window,
            int index) {
        this.owner = picker1;
        this.window = window;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Written before the reads below, which fetch the index back through the slot, so the
        // owner's arrays need an entry at every bound index.
        owner.selectedIndex[0] = index;
        owner.editText.clearFocus();
        // Emptying the field lets the newly set hint show.
        owner.editText.setText("");
        owner.iconView.setImageResource(owner.iconIds[owner.selectedIndex[0]]);
        owner.editText.setHint(owner.hints[owner.selectedIndex[0]]);
        owner.label.setText(owner.labels[owner.selectedIndex[0]]);
        // Copies the tapped option's text into textEdit; v must be a TextView or the cast throws
        // ClassCastException.
        owner.textEdit.setText(((TextView) v).getText());
        window.dismiss();
    }
}
