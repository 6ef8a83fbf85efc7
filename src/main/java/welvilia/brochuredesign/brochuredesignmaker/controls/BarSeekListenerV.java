/*
 * Keeps a labeled row in step with a discrete seek bar: every progress change is written straight
 * into the row passed to the constructor, and starting a touch has no effect.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;

import app.brochure.widgets.LabeledValueRow;

/**
 * Class that listen to a seek changes and update the corresponding ui label
 * element
 */

public final class BarSeekListenerV implements BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener
{
	public final LabeledValueRow row;

	public BarSeekListenerV( final LabeledValueRow txt )
	{
		this.row = txt;
	}

	@Override
	public final void onProgressChanged(final BrochureDiscreteSeekBar seekBar,
								  final int value,
								  final boolean fromUser)
	{
		// fromUser is ignored, so changes made in code update the row just like drags do.
		this.row.setValue( value );
	}

	@Override
	public final void onStartTrackingTouch(final BrochureDiscreteSeekBar seekBar)
	{

	}
}
