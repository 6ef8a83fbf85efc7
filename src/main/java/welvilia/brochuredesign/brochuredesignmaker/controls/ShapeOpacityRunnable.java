package welvilia.brochuredesign.brochuredesignmaker.controls;

/**
 * Applies the opacity settings to the fragment's shape
 */

public final class ShapeOpacityRunnable implements Runnable
{
	public final int opacity;
	public final OptionExpandFragment obj;
	public final boolean includeShadow;

	public ShapeOpacityRunnable(int val, OptionExpandFragment ctx,boolean ishadow)
	{
		this.obj = ctx;
		this.opacity = val;
		this.includeShadow = ishadow;
	}

	@Override
	public final void run()
	{
		this.obj.getShape().setShapeOpacity( this.opacity );
		this.obj.getShape().setShapeOpacityShadowInclude( this.includeShadow );

	}
}
