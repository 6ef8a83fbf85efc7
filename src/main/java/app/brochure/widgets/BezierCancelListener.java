/*
 * Handles the bezier tools' cancel button. It shows the main controls again, hides the secondary
 * scale/rotate panel, scrolls back to the saved position and deactivates the editor if one is set.
 */
package app.brochure.widgets;

import android.view.View;

import app.paint.BezierEditor;

public final class BezierCancelListener implements View.OnClickListener{


    public final BezierToolsView toolsView;
    public final BezierToolsView.BezierToolsListener listener;

    public BezierCancelListener(BezierToolsView toolsView, BezierEditor listener) {
        this.toolsView = toolsView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        toolsView.mainControls.setVisibility(View.VISIBLE);
        toolsView.secondaryControls.setVisibility(View.GONE);
        toolsView.restoreScroll();
        if (listener != null)
            ((BezierEditor) listener).setActive(false);
    }
}
