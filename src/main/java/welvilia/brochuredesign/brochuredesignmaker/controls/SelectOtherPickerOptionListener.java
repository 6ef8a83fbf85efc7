/*
 * Handles the fixed option 9 of a popup opened by OpenPickerClickListener. It stores 9 in the
 * shared selection and refreshes icon, hint and label from the owner's arrays. It then copies the
 * tapped text and closes the popup.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class SelectOtherPickerOptionListener implements View.OnClickListener {
    public final OpenPickerClickListener              owner;
    public final PopupWindow                          window;

    public SelectOtherPickerOptionListener(
            OpenPickerClickListener owner,
            PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // Index 9 requires iconIds, hints and labels to hold at least ten entries each.
        owner.selectedIndex[0] = 9; 
        owner.editText.clearFocus();
        owner.editText.setText("");
        owner.iconView.setImageResource(owner.iconIds[owner.selectedIndex[0]]);
        owner.editText.setHint(owner.hints[owner.selectedIndex[0]]);
        owner.label.setText(owner.labels[owner.selectedIndex[0]]);
        // v must be a TextView or this cast throws ClassCastException.
        owner.textEdit.setText(((TextView) v).getText());
        window.dismiss();
    }
}
