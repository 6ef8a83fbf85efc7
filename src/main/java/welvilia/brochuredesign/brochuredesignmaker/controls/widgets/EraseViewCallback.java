/*
 * Holds the erase dialog and a container layout for the zoom-erase callback type, and declares no
 * methods of its own.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.widget.LinearLayout;

public final class EraseViewCallback implements BrochureZoomButtonErase.ZoomEraseCallback {
    public final LinearLayout container;
    public final EraseBitmapDialog dialog;

    public EraseViewCallback(EraseBitmapDialog dialog, LinearLayout container) {
        this.dialog = dialog;
        this.container = container;
    }

}
