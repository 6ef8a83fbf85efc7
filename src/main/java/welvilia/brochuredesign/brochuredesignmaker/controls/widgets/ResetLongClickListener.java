/*
 * On a long press, asks the user to confirm a reset. On yes, it clears every path mask in the
 * erase view and redraws it. It then reports the new count of zero to the canvas listener, which
 * must be a ButtonFadeListener, so the undo button is disabled and faded.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ResetLongClickListener implements View.OnLongClickListener {
    public final EraseBitmapDialog dialog;

    public ResetLongClickListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onLongClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialog.layout.getContext());
        dialogBuilder.setMessage(R.string.reset_image);
        dialogBuilder.setNegativeButton(android.R.string.no, null);
        dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                EraseImageView eraseImage = ResetLongClickListener.this.dialog.eraseView;

                eraseImage.pathMasks.items.clear();
                eraseImage.invalidate();
                ((ButtonFadeListener) eraseImage.canvasListener).onCountChanged(eraseImage.pathMasks.items.size());
            }
        });
        dialogBuilder.show();

        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
