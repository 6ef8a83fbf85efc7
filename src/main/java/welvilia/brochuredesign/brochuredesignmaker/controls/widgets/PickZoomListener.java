/*
 * Passes the pick dialog's zoom button events to its zoom widget: a reset sets the zoom back, and
 * a toggle turns zooming on or off.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

public final class PickZoomListener implements BrochureZoomButton.ZoomListener
{
	public final BackgroundColorPickDialog picker;

	public PickZoomListener(BackgroundColorPickDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onZoomReset()
	{
		picker.zoomWidget.reset(false);
	}

	@Override
	public void onZoomToggled(boolean zoomedIn)
	{
		picker.zoomWidget.setZoomEnabled(zoomedIn);
	}
}
