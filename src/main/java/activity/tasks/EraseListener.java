/*
 * Ties the erase dialog's listener type to a BrochureMainActivity reference. The class declares no
 * methods beyond its constructor.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.EraseBitmapDialog;

public final class EraseListener
        implements
        EraseBitmapDialog.EraseDialogListener {

    public final BrochureMainActivity activity;

    public EraseListener(BrochureMainActivity activity) {
        this.activity = activity;
    }
}
