/*
 * Runs later to copy the selected imported image item into a new item placed at the pick view's
 * bounds. The copy becomes the pick target, and a color is sampled at the center of the bounds.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.graphics.RectF;

public final class PickCommitRunnable implements Runnable
{
	public final BrochureImageShowPick pickView;
	public final BrochureImportedImageList.ImageItem selection;


	@Override
	public void run()
	{
		final RectF bounds = pickView.bounds;
		// With null bounds the pick view is left unchanged.
		if (bounds != null)
		{
			final BrochureImportedImageList.ImageItem item =
					selection.list.new ImageItem(bounds);
			item.mode = selection.mode;
			item.color = selection.color;
			item.sourceBitmap = selection.sourceBitmap;
			// The shader source is copied rather than shared, and the selection and outline flags
			// are cleared on the copy.
			item.shaderSource = selection.shaderSource != null
					? selection.shaderSource.copy()
					: null;
			item.selected = false;
			item.outlined = false;
			item.prepare();
			pickView.target = item;
			// The touch point moves to the center; bounds of (0, 0, 200, 100) give (100, 50),
			// where pickColor then samples.
			pickView.touchPoint.set(pickView.bounds.centerX(), pickView.bounds.centerY());
			pickView.pickColor();
			pickView.invalidate();
		}
	}

	public PickCommitRunnable(BrochureImageShowPick pickView, BrochureImportedImageList.ImageItem item)
	{
		this.pickView = pickView;
		this.selection = item;
	}
}
