/*
 * A click on the zoom button asks its zoom listener to reset the zoom; with no listener set, the
 * click is ignored.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

public final class ZoomButtonClickListener implements View.OnClickListener
{
	public final BrochureZoomButton button;

	public ZoomButtonClickListener(BrochureZoomButton button)
	{
		this.button = button;
	}

	@Override
	public void onClick(View v)
	{
		if (button.zoomListener != null) button.zoomListener.onZoomReset();
	}
}
