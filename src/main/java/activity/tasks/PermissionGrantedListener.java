/*
 * Handles the result of a permission request for a BrochureMainActivity. On grant it runs the
 * supplied action, and on denial it shows a short permission-denied toast on the activity.
 */
package activity.tasks;

import android.widget.Toast;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.gun0912.tedpermission.BrochurePermissionListener;

import java.util.ArrayList;

public final class PermissionGrantedListener implements BrochurePermissionListener {
    public final Runnable grantedAction;
    public final BrochureMainActivity activity;

    public PermissionGrantedListener(BrochureMainActivity activity, ActivityRefreshRunnable grantedAction) {
        this.activity = activity;
        this.grantedAction = grantedAction;
    }

    @Override
    public void onPermissionGranted() {
        // The action may be null, in which case a grant does nothing.
        if (grantedAction != null) {
            grantedAction.run();
        }
    }

    @Override
    public void onPermissionDenied(ArrayList<String> list) {
        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }
}
