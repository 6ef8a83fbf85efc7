/*
 * Hides the zoom button's zoomView once its animator finishes. The other callbacks do nothing.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.animation.Animator;
import android.view.View;

public final class ZoomButtonAnimatorListener implements Animator.AnimatorListener
{
	public final BrochureZoomButton button;

	public ZoomButtonAnimatorListener(BrochureZoomButton button)
	{
		this.button = button;
	}

	@Override
	public void onAnimationStart(Animator animation)
	{

	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		// An Android animator also calls onAnimationEnd after onAnimationCancel, so the view is
		// hidden in that case too.
		button.zoomView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{

	}
}
