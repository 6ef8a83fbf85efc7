/*
 * Tints both the cancel and confirm buttons of a confirmation AlertDialog with the accent color;
 * the buttons are looked up in the show callback, after the dialog has laid them out.
 */
package app.fonts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class DialogButtonColorizer implements DialogInterface.OnShowListener
{
    public final AlertDialog dialog;
    public final FontListAdapter adapter;

    public DialogButtonColorizer( FontListAdapter adapter, AlertDialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        // Uses the dialog held in the field; FontListAdapter registers this listener on that same
        // dialog, so it matches the callback's parameter.
        TextView button = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.setTextColor(adapter.getContext().getResources().getColor(R.color.colorAccent));

        button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(adapter.getContext().getResources().getColor(R.color.colorAccent));
    }
}
