package activity.tasks;

/**
 * The two answers of a confirm dialog (BrochureUtils.showConfirmDialog, showDeleteDialog).
 */
public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
