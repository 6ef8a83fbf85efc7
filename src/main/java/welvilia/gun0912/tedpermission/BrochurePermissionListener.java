package welvilia.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Answer of a BrochureTedPermission request.
 */
public interface BrochurePermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
