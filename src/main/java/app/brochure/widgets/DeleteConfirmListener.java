package app.brochure.widgets;

import app.paint.BezierEditor;
import welvilia.brochuredesign.brochuredesignmaker.controls.BrochureSegmentedSelector;

/**
 * The bezier panel's mode selector: add, drag and move in the full panel; drag and move in the
 * compact one, which has no add segment.
 */
public final class DeleteConfirmListener implements BrochureSegmentedSelector.SegmentSelectionListener {
    public final BezierToolsView view;
    public final BezierEditor editor;

    public DeleteConfirmListener(BezierToolsView view, BezierEditor editor) {
        this.view = view;
        this.editor = editor;
    }

    @Override
    public final void onSegmentSelected(int index) {
        if (view.compactMode)
            index++;
        editor.setCurrMode(index == 0 ? BezierEditor.EditMode.addP : index == 1 ? BezierEditor.EditMode.dragP : BezierEditor.EditMode.moveS);
    }
}
