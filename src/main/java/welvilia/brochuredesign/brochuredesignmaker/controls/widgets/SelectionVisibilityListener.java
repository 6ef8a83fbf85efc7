/*
 * Shows or hides the erase dialog's free-selection buttons according to a mask count. It reaches
 * the dialog through its ButtonFadeListener callback.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.View;

import app.paint.PathBuilder;

public final class SelectionVisibilityListener implements PathBuilder.PathListener
{
	public final EraseImageView.EraserCanvasListener callback;

	public SelectionVisibilityListener(ButtonFadeListener callback)
	{
		this.callback = callback;
	}

	public void onMaskCountChanged(int maskCount)
	{
		EraseBitmapDialog dialog = ((ButtonFadeListener) callback).dialog;
		// Only the free selection type is handled; with square or circle, button visibility stays
		// as it is.
		if (dialog.eraseView.selectionType == EraseImageView.SelectionType.free)
		{
			final boolean hasFreePath = maskCount > 0;
			dialog.freeDeleteButton.setVisibility(hasFreePath ? View.VISIBLE : View.GONE);

			// A count of 1 shows only the delete-last button, while a count of 2 or more also
			// shows both remove buttons.
			final boolean hasSelection = maskCount > 1;
			dialog.removeSelectionButton.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
			dialog.removeInvertButton.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
		}
	}
}
