package welvilia.brochuredesign.brochuredesignmaker.controls;

import activity.tasks.RotatableView;

import app.brochure.widgets.BarControl;

/**
 * Callback that forwards the reported value to a bar
 */

public final class BarValueCallback implements RotatableView.RotationListener
{
	public final BarControl bar;

	public BarValueCallback(final BarControl bar )
	{
		this.bar = bar;
	}


	/**
	 * Called once per reported rotation, so the bar follows every intermediate value.
	 */
	@Override
	public final void onRotated( int val ) {
		this.bar.setBarValue( val );
	}
}
