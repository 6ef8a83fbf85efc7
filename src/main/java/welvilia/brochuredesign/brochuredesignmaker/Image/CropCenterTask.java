package welvilia.brochuredesign.brochuredesignmaker.Image;

/**
 * Posted on the crop preview after the dialog's image load: sets the crop lock, so a crop whose
 * aspect must stay keeps only its corner handles.
 */
public final class CropCenterTask implements Runnable {
    public final ImageCropDialog dialog;
    public final boolean locked;

    public CropCenterTask(ImageCropDialog dialog, boolean locked) {
        this.dialog = dialog;
        this.locked = locked;
    }

    @Override
    public final void run() {
        dialog.cropPreview.setCropLocked(locked);
        dialog.lockButton.setSelected(dialog.cropPreview.cropLocked);
    }
}
