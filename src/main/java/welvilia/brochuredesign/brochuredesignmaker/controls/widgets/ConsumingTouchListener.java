/*
 * Touch listener that reports every touch as handled, so the view it is set on never runs its own
 * touch handling.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true; // consume touch events
	}
}
