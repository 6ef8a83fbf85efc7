/*
 * Mirrors a discrete seek bar's position onto a labeled row: each progress change writes the new
 * value into the row given at construction, and touch-start does nothing.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

import app.brochure.widgets.LabeledValueRow;

/**
 * Class that listen to a seek changes and update the corresponding ui label
 * element
 */

public final class BarSeekListener implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener
{
	public final LabeledValueRow row;

	public BarSeekListener( final LabeledValueRow txt )
	{
		this.row = txt;
	}

	@Override
	public final void onProgressChanged(final BrochureDiscreteSeekBar seekBar,
								  final int value,
								  final boolean fromUser)
	{
		// The value is copied whether or not fromUser is set, so moves made in code also update
		// the row.
		this.row.setValue( value );
	}

	@Override
	public final void onStartTrackingTouch(final BrochureDiscreteSeekBar seekBar)
	{

	}
}
