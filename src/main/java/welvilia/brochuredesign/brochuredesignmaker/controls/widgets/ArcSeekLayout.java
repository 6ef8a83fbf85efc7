/*
 * Builds a layout from brochure_arcseek_ui and sets up its BrochureSeekArc child. The constructor
 * gives it a starting progress, turns off the progress display, attaches the caller's change
 * listener and disables inside touch.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ArcSeekLayout extends LinearLayout
{
	public final BrochureSeekArc arcSeek;

	public void setScrollViewToIgnore(ScrollView scrollView)
	{
		arcSeek.setIgnoreTouchFor(scrollView);
	}

	public ArcSeekLayout(Context context, int selectionSize, BrochureSeekArc.ChangeListener listener)
	{
		super(context);
		// Inflation must come before findViewById; without it arcSeek would be null and each
		// setter below would throw.
		inflate(getContext(), R.layout.brochure_arcseek_ui, this);
		arcSeek = this.findViewById(R.id.seeker);
		arcSeek.setProgress(selectionSize);
		arcSeek.setmProgressShow(false);
		arcSeek.setOnSeekArcChangeListener(listener);
		arcSeek.setTouchInSide(false);
	}
}
