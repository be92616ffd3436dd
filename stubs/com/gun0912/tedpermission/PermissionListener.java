/*
 * Stand-in for TedPermission (com.gun0912.tedpermission; its releases are not on Maven Central):
 * see TedPermission.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
