package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

// Enables and fades the dialog's button in or out as the path count changes
public final class ButtonFadeListener implements EraseImageView.EraserCanvasListener {

    public final EraseBitmapDialog dialog;

    public ButtonFadeListener(EraseBitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCountChanged(int count) {
        // Any nonzero count enables the button at full opacity. Zero disables it and dims it to
        // half, each over 200 ms.
        if (count != 0) {
            dialog.undoButton.setEnabled(true);
            dialog.undoButton.animate().alpha(1.0f).setDuration(200).start();
        } else {
            dialog.undoButton.setEnabled(false);
            dialog.undoButton.animate().alpha(0.5f).setDuration(200).start();
        }
    }
}
