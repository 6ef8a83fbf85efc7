/*
 * Applies a picked shape type to the shape view behind the caller's handler and closes the picker.
 * On click, it sets the type, rebuilds the shape, turns on all eight anchors and resets the path.
 * If that view has a change listener, it also pushes the shape to the editor's panel, shows the
 * extra control only for rect and zeroes its bar value. It then redraws the view and dismisses the
 * dialog.
 */
package activity.tasks;

import android.view.View;

import app.brochure.widgets.OpenDialogClickListener;
import app.paint.ShapeModel;
import welvilia.brochuredesign.brochuredesignmaker.controls.ShapeControls;

public final class ShapePickerItemListener implements View.OnClickListener {

    public final ShapePickerDialog shapePickerDialog;

    /**
     * Declared as ShapePickListener but given a ShapePickHandler in the constructor, so onClick
     * casts it back to reach its owner's view.
     */
    public final ShapePickerDialog.ShapePickListener listener;

    /**
     * The type applied to the view on every tap of this cell.
     */
    public final ShapeModel.ShapeType shape;

    public ShapePickerItemListener(ShapePickerDialog shapePickerDialog, OpenDialogClickListener.ShapePickHandler listener, ShapeModel.ShapeType shape) {
        this.shapePickerDialog = shapePickerDialog;
        this.listener = listener;
        this.shape = shape;
    }

    @Override
    public final void onClick(View v) {
        // With a null handler, a tap does nothing and the dialog stays open.
        if (this.listener != null) {
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.type = this.shape;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.updateShape();
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.bottom = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.right = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.top = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.left = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.bottomLeft = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.bottomRight = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.topRight = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.anchors.topLeft = true;
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.shape.path.reset();
            // The shape type is set and its anchors rebuilt before all eight handles are re-enabled
            // and the path is reset. Without a change listener, only the view itself is updated.
            if (((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.changeListener != null) {
                ((ShapeControls.ShapeChangeHandler) ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.changeListener).owner.editor.panelController2.setShape(this.shape, false, true);
                ((ShapeControls.ShapeChangeHandler) ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.changeListener).visibilityTarget.setVisibility(this.shape == ShapeModel.ShapeType.rect ? View.VISIBLE : View.GONE);
                ((ShapeControls.ShapeChangeHandler) ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.changeListener).barControl.setVisibility(((ShapeControls.ShapeChangeHandler) ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.changeListener).visibilityTarget.getVisibility());
                ((ShapeControls.ShapeChangeHandler) ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.changeListener).barControl.setBarValue(0);
            }
            ((OpenDialogClickListener.ShapePickHandler) this.listener).owner.view.invalidate();
            // Dismissal comes last, after the view has been updated and invalidated.
            this.shapePickerDialog.dismiss();
        }
    }
}
