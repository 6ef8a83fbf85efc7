/*
 * Picks fixed option 3 for a SocialPopupClickListener popup. It stores 3 in the owner's shared
 * selection, empties the field, shows the matching icon, hint and label, then closes the window.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class SelectSymbolOption3Listener implements View.OnClickListener {
    public final SocialPopupClickListener owner;
    public final PopupWindow              window;

    public SelectSymbolOption3Listener(
            SocialPopupClickListener owner,
            PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // Index 3 needs at least four entries in iconIds, hints and labels.
        owner.selectedIndex[0] = 3; 
        owner.editText.clearFocus();
        owner.editText.setText("");
        owner.iconView.setImageResource(owner.iconIds[owner.selectedIndex[0]]);
        owner.editText.setHint(owner.hints[owner.selectedIndex[0]]);
        owner.label.setText(owner.labels[owner.selectedIndex[0]]);
        window.dismiss();
    }
}
