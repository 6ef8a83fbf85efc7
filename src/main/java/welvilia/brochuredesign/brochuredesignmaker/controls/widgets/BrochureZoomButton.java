package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Zoom control of a page: a toggle that turns pinch zoom on and off, and a reset button
 * (zoomView) that shows while the page is zoomed.
 */
public class BrochureZoomButton extends LinearLayout {
    public ZoomListener zoomListener;
    public final ToggleButton toggle;
    public final Button zoomView;

    public interface ZoomListener {
        void onZoomReset();

        void onZoomToggled(boolean zoomedIn);
    }

    public BrochureZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggle = new ToggleButton(context);
        toggle.setTextOn(context.getString(R.string.zoom_on));
        toggle.setTextOff(context.getString(R.string.zoom_off));
        toggle.setChecked(false);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomListener != null) zoomListener.onZoomToggled(toggle.isChecked());
            }
        });
        zoomView = new Button(context);
        zoomView.setText(R.string.zoom_reset);
        zoomView.setVisibility(GONE);
        zoomView.setOnClickListener(new ZoomButtonClickListener(this));
        addView(zoomView);
        addView(toggle);
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * Told by the zoom widget: the reset button shows while the factor is not 1.
     */
    public void onZoomFactorChanged(float factor) {
        if (factor != 1f) {
            zoomView.animate().cancel();
            zoomView.setAlpha(1f);
            zoomView.setVisibility(VISIBLE);
        } else if (zoomView.getVisibility() == VISIBLE) {
            zoomView.animate().alpha(0f).setDuration(150).setListener(new ZoomButtonAnimatorListener(this)).start();
        }
    }
}
