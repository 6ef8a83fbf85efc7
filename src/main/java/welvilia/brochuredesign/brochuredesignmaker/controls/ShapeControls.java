package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import app.brochure.widgets.BarControl;
import app.brochure.widgets.ShapeSelectorView;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * The editor's shape controls: a picked shape goes to the editor's shape panel, and the corner
 * radius row (visibilityTarget with its barControl) shows for rect only.
 */
public final class ShapeControls {
    public final BrochureMainActivity editor;

    public ShapeControls(BrochureMainActivity editor) {
        this.editor = editor;
    }

    public static final class ShapeChangeHandler implements ShapeSelectorView.ShapeChangeListener {
        public final ShapeControls owner;
        public final View visibilityTarget;
        public final BarControl barControl;

        public ShapeChangeHandler(ShapeControls owner, View visibilityTarget, BarControl barControl) {
            this.owner = owner;
            this.visibilityTarget = visibilityTarget;
            this.barControl = barControl;
        }
    }
}
