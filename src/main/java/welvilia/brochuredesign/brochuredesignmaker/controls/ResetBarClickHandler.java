package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;

/**
 * A simple click listener to reset a single bar value
 * via a click action of some other component
 */

public final class ResetBarClickHandler implements View.OnClickListener
{
	public final BarControl bar;

	public ResetBarClickHandler(BarControl bar)
	{
		this.bar = bar;
	}

	@Override
	public final void onClick(View v)
	{
		this.bar.setBarValue(0);
	}
}
