/*
 * Deferred step for a SocialPopupClickListener popup that shows the window as a drop-down below
 * the given anchor view.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class ShowSymbolPopupRunnable implements Runnable {
    public final SocialPopupClickListener owner;
    public final PopupWindow              window;
    public final View                     anchor;

    public ShowSymbolPopupRunnable(
            SocialPopupClickListener owner,
            PopupWindow window,
            View anchor) {
        this.owner = owner;
        this.window = window;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        // The owner's fragment maps -120 to the vertical offset; the horizontal offset is 0, so
        // the popup lines up with the anchor.
        int yOff = owner.fragment.getPopupYOffset(-120);
        window.showAsDropDown(anchor, 0, yOff);
    }
}
