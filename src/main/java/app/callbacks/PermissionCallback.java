/*
 * Handles a permission request result for the background-change screen. On grant it runs the task
 * given at construction, and on denial it shows a short permission_denied toast with activity.host
 * as the context. A null task makes a grant do nothing.
 */
package app.callbacks;

import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.gun0912.tedpermission.BrochurePermissionListener;

import java.util.ArrayList;

public final class PermissionCallback implements BrochurePermissionListener {
    public final BrochureBGChangeActivity activity;
    public final Runnable onGranted;

    public PermissionCallback(BrochureBGChangeActivity activity, BrochureBGChangeActivity.OnGrantedTask onGranted) {
        this.activity = activity;
        this.onGranted = onGranted;
    }

    @Override
    public final void onPermissionGranted() {
        Runnable runnable = this.onGranted;
        if (runnable != null)
            runnable.run();
    }

    @Override
    public final void onPermissionDenied(ArrayList<String> deniedPermissions) {
        Toast.makeText(activity.host, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }
}
