/*
 * Opens a shape picker dialog when a ShapeSelectorView is clicked. It hands the dialog a handler
 * that keeps a reference back to this listener, and through it to the selector and the context.
 */
package app.brochure.widgets;

import android.content.Context;
import android.view.View;

import activity.tasks.ShapePickerDialog;

public final class OpenDialogClickListener implements View.OnClickListener {
    public final ShapeSelectorView view;
    public final Context context;

    public OpenDialogClickListener(ShapeSelectorView imageView, Context context) {
        this.view = imageView;
        this.context = context;
    }

    @Override
    public final void onClick(View view1) {
        // A new handler and a new dialog are created on every click.
        ShapePickHandler shapePickListener = new ShapePickHandler(this);

        ShapePickerDialog dialog = new ShapePickerDialog(context, shapePickListener);
        dialog.show();
    }

    /** Tells the picker which selector the picked shape goes to. */
    public static final class ShapePickHandler implements ShapePickerDialog.ShapePickListener {
        public final OpenDialogClickListener owner;

        public ShapePickHandler(OpenDialogClickListener owner) {
            this.owner = owner;
        }
    }
}
