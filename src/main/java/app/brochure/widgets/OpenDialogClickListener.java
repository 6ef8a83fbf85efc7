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
        // A new dialog is built on every click, using the stored context rather than the clicked
        // view's.
        ShapePickerDialog.ShapePickListener shapePickListener = new ShapePickerDialog.ShapePickListener() {};

        ShapePickerDialog dialog = new ShapePickerDialog(context, shapePickListener);
        dialog.show();
    }
}
