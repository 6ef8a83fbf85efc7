/*
 * Builds a runtime permission request through chained setters, then check() settles it. If every
 * listed permission is already held, the listener hears granted at once. Otherwise a one-off
 * launcher is registered on the activity's result registry and the system request is launched; its
 * callback unregisters the launcher and sorts the answer into granted or denied. The listener must
 * be set before check(), because both paths call it with no null test. With an empty permission
 * list the loop leaves granted true, so the listener hears granted straight away.
 */
package welvilia.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for runtime permissions and tells the listener whether all were granted. On a denial the
 * denied message is shown first.
 */
public final class BrochureTedPermission {
    /**
     * Static and shared by every instance, so each registration gets its own key, e.g.
     * brochure_permission_0 and then brochure_permission_1, and a second request on the same
     * registry never reuses a live key.
     */
    public static int requestCounter = 0;
    public final ComponentActivity activity;
    public BrochurePermissionListener listener;
    /**
     * Zero means no dialog on denial; any other value is passed to setMessage as a string resource
     * id.
     */
    public int deniedMessage = 0;
    public String[] permissions = new String[0];

    public BrochureTedPermission(ComponentActivity activity) {
        this.activity = activity;
    }

    public BrochureTedPermission setPermissionListener(BrochurePermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public BrochureTedPermission setDeniedMessage(int deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public BrochureTedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        boolean granted = true;
        for (String permission : permissions) {
            // The &= keeps checking the rest, but one missing permission leaves granted false for
            // good.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        // A one-element array lets the anonymous callback reach the launcher that is only assigned
        // after the callback exists.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registering on the registry with an explicit key, rather than through a lifecycle owner,
        // lets check() run after the activity has started.
        launcher[0] = activity.getActivityResultRegistry().register("brochure_permission_" + (requestCounter++), new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // Unregistering first frees the key and the callback, whichever branch follows.
                launcher[0].unregister();
                ArrayList<String> denied = new ArrayList<>();
                for (String permission : permissions) {
                    // A permission missing from the result map, or mapped to false or null, counts
                    // as denied; an empty result marks them all denied.
                    if (!Boolean.TRUE.equals(result.get(permission))) {
                        denied.add(permission);
                    }
                }
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                    return;
                }
                // The dialog is shown before the listener runs, so the listener may open its own
                // UI on top of it.
                if (deniedMessage != 0) {
                    new AlertDialog.Builder(activity).setMessage(deniedMessage).setPositiveButton(android.R.string.ok, null).show();
                }
                listener.onPermissionDenied(denied);
            }
        });
        launcher[0].launch(permissions);
    }
}
