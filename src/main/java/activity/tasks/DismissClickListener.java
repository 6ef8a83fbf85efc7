package activity.tasks;

import android.view.View;

/**
 * Closes the given shape picker dialog on any click.
 */
public final class DismissClickListener
        implements View.OnClickListener {
    
    public final ShapePickerDialog dialog;
    
    public DismissClickListener(ShapePickerDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
