package activity.tasks;

import android.app.AlertDialog;
import android.view.View;

public final class ConfirmDialogListener implements View.OnClickListener{

    public final ConfirmCallback callback;
    public final AlertDialog dialog;

    public ConfirmDialogListener(ConfirmCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs the confirm action if a callback is set. The dialog is dismissed either way.
        if (callback != null) {
            callback.onConfirm();
        }
        dialog.dismiss();
    }
}
