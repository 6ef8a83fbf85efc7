/*
 * Picks the fixed option 9 for a SocialPopupClickListener popup. It stores 9 in the owner's shared
 * selection, clears the field, loads the matching icon, hint and label, then dismisses the window.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class SelectOtherSymbolOptionListener implements View.OnClickListener {
    public final SocialPopupClickListener owner;
    public final PopupWindow              window;

    public SelectOtherSymbolOptionListener(
            SocialPopupClickListener owner,
            PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // Each of iconIds, hints and labels needs at least ten entries for index 9.
        owner.selectedIndex[0] = 9; 
        owner.editText.clearFocus();
        owner.editText.setText("");
        owner.iconView.setImageResource(owner.iconIds[owner.selectedIndex[0]]);
        owner.editText.setHint(owner.hints[owner.selectedIndex[0]]);
        owner.label.setText(owner.labels[owner.selectedIndex[0]]);
        window.dismiss();
    }
}
