package activity.tasks;

import android.view.View;

/**
 * Closes the given sheet dialog on any click.
 */
public final class DismissClickListener
        implements View.OnClickListener {
    
    public final SheetDialog dialog;
    
    public DismissClickListener(SheetDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
