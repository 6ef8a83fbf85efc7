/*
 * Registered as the pick view's listener and keeps references to the dialog and its color swatch.
 * It declares no methods of its own.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import app.brochure.widgets.ColorSwatchView;

public final class PickToolListener implements BrochureImageShowPick.PickListener
{
	public final BackgroundColorPickDialog picker;
	public final ColorSwatchView toolView;

	public PickToolListener(BackgroundColorPickDialog picker, ColorSwatchView toolView)
	{
		this.picker = picker;
		this.toolView = toolView;
	}
}
