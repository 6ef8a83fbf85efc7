/*
 * Reacts to the outcome of a permission request: a denial shows a short toast, and a grant runs
 * the supplied action.
 */
package activity.tasks;

import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.gun0912.tedpermission.BrochurePermissionListener;

import java.util.ArrayList;

public final class PermissionResultListener implements BrochurePermissionListener {

    public final BrochureMainActivity activity;

    public final Runnable onGranted;

    public PermissionResultListener(BrochureMainActivity activity, Runnable onGranted) {
        this.activity = activity;
        this.onGranted = onGranted;
    }

    @Override
    public final void onPermissionDenied(ArrayList<String> arrayList) {
        // The list of denied permissions is not used; any denial shows the same message.
        Toast.makeText(this.activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPermissionGranted() {
        // A null action makes a grant a no-op.
        if (this.onGranted != null) {
            this.onGranted.run();
        }
    }
}
