/*
 * When the dialog button is pressed, sets the grid view's current marker position from the bar
 * control's value.
 */
package activity.tasks;

import android.content.DialogInterface;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import app.brochure.widgets.BarControl;

public final class MarkerOpacityListener implements DialogInterface.OnClickListener {
    public final BrochureMainActivity activity;
    public final BarControl barHolder;

    public MarkerOpacityListener(BrochureMainActivity activity, BarControl barHolder) {
        this.activity = activity;
        this.barHolder = barHolder;
    }

    @Override 
    public void onClick(DialogInterface dlg, int which) {
        // Float division scales the bar value down by 100, so a bar at 75 gives 0.75.
        this.activity.gridView.setCurrentMarkerPosition(((float) this.barHolder.getBarValue()) / 100.0f);
    }
}
