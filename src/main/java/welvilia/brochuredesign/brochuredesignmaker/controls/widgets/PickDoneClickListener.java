/*
 * When done is clicked, sends the pick view's current color and its alpha through the adapter to
 * the host's color listener, then closes the dialog.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.graphics.Color;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.PickAdapter;

public final class PickDoneClickListener implements View.OnClickListener
{
	public final BackgroundColorPickDialog picker;
	public final BackgroundColorPickDialog.PickDialogListener listener;

	public PickDoneClickListener(BackgroundColorPickDialog picker,	PickAdapter adapter)
	{
		this.picker = picker;
		this.listener = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// With no adapter nothing is reported, but the dialog still closes.
		if (listener != null)
		{
			int color = picker.pickView.pickedColor;
			// The alpha is the top byte of the color; for example 0x80FF0000 gives 128.
			int alpha = Color.alpha(color);
			PickAdapter adapter = ((PickAdapter) (listener));
			adapter.middle.host.colorListener.onColorSelected(color, alpha);
		}
		picker.dismiss();
	}
}
