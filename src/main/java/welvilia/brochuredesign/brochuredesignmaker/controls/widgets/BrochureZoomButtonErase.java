package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The zoom control of the erase dialog: its toggle turns the dialog's pinch zoom on and off, and
 * a click on it or on its reset button puts the zoom back.
 */
public class BrochureZoomButtonErase extends BrochureZoomButton {
    public ZoomEraseCallback callback;

    public interface ZoomEraseCallback {
    }

    public BrochureZoomButtonErase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new EraseZoomClickListener(this));
        zoomView.setOnClickListener(new EraseZoomClickListener(this));
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    ((EraseViewCallback) callback).dialog.zoomWidget.setZoomEnabled(toggle.isChecked());
                }
            }
        });
    }

    public void setZoomListener(ZoomEraseCallback callback) {
        this.callback = callback;
    }
}
