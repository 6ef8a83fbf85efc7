/*
 * Shows an already configured popup below an anchor view; the popup click listener runs it after a
 * delay.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDelayedShowRunnable implements Runnable{
    public final ImagePopupClickListener parent;
    public final PopupWindow window;
    public final View view;

    public PopupDelayedShowRunnable(ImagePopupClickListener parent, PopupWindow popupWindow, View view) {
        this.parent = parent;
        this.window = popupWindow;
        this.view = view;
    }

    @Override
    public void run() {
        // Converting -120 dp through the fragment gives a negative pixel offset, which lifts the
        // popup upward from its default place under the anchor.
        final int yDistanceForCenterAlign = parent.fragment.dpToPx(-120);
        window.showAsDropDown(view, 0, yDistanceForCenterAlign);
    }
}
