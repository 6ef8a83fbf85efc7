/*
 * Runnable that pushes a stored opacity and shadow flag onto the shape of the fragment it holds
 * when it runs.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

/**
 * Applies the opacity settings to the fragment's shape
 */

public final class ShapeOpacityRunnable implements Runnable
{
	public final int opacity;
	public final OptionExpandFragment fragment;
	public final boolean includeShadow;

	public ShapeOpacityRunnable(int val, OptionExpandFragment ctx,boolean ishadow)
	{
		this.fragment = ctx;
		this.opacity = val;
		this.includeShadow = ishadow;
	}

	@Override
	public final void run()
	{
		// getShape() is looked up when the task runs, not at construction, so whatever shape the
		// fragment holds then receives the settings; opacity is set before the shadow flag.
		this.fragment.getShape().setShapeOpacity( this.opacity );
		this.fragment.getShape().setShapeOpacityShadowInclude( this.includeShadow );

	}
}
