package app.brochure.widgets;

import android.view.View;

import app.paint.BezierEditor;

/** OK of the bezier scale and rotate panels: keeps the change and brings the main controls back. */
public final class DeleteCancelListener implements View.OnClickListener {
    public final BezierToolsView toolsView;
    public final BezierEditor editor;

    public DeleteCancelListener(BezierToolsView toolsView, BezierEditor editor) {
        this.toolsView = toolsView;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        toolsView.mainControls.setVisibility(View.VISIBLE);
        toolsView.secondaryControls.setVisibility(View.GONE);
        toolsView.restoreScroll();
        editor.before = null;
        editor.commitShapes();
    }
}
