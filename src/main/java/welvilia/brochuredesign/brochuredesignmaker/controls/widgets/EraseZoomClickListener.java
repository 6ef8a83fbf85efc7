/*
 * Resets the erase dialog's zoom on click, reaching the dialog through the button's
 * EraseViewCallback.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

public final class EraseZoomClickListener implements View.OnClickListener
{
	public final BrochureZoomButtonErase eraseZoomButton;

	@Override
	public void onClick(View v)
	{
		// Without a callback there is no dialog to reach, so the click does nothing.
		if (eraseZoomButton.callback != null)
		{
			((EraseViewCallback) eraseZoomButton.callback).dialog.zoomWidget.reset(false);
		}
	}

	public EraseZoomClickListener(BrochureZoomButtonErase zoomButton)
	{
		this.eraseZoomButton = zoomButton;
	}
}
