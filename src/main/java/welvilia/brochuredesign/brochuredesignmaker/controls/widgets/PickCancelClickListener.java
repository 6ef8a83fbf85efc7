/*
 * Closes the background color pick dialog on click and passes no color on, unlike
 * PickDoneClickListener.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

public final class PickCancelClickListener implements View.OnClickListener
{
	public final BackgroundColorPickDialog picker;

	public PickCancelClickListener(BackgroundColorPickDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(View view)
	{
		picker.dismiss();
	}
}
