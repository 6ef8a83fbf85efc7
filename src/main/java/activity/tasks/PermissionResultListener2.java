/*
 * Turns a permission request's outcome into an action: on grant it runs the stored task, on denial
 * it shows a short permission_denied toast.
 */
package activity.tasks;

import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.gun0912.tedpermission.BrochurePermissionListener;

import java.util.ArrayList;

public final class PermissionResultListener2 implements BrochurePermissionListener {
    public final BrochureMainActivity activity;
    public final Runnable onGranted;

    public PermissionResultListener2(BrochureMainActivity activity, PermissionGrantedRunnable runnable) {
        this.activity = activity;
        this.onGranted = runnable;
    }

    @Override 
    public void onPermissionGranted() {
        // The task is optional; a null runnable makes a grant do nothing.
        if (this.onGranted != null) {
            this.onGranted.run();
        }
    }

    @Override 
    public void onPermissionDenied(ArrayList<String> arrayList) {
        // Duration 0 is Toast.LENGTH_SHORT; the list of denied permissions is not read, so any
        // denial gives the same message.
        Toast.makeText(this.activity, R.string.permission_denied, 0).show();
    }
}
