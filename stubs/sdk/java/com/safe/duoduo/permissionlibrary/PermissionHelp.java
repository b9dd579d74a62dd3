// A plain stand-in for the permission library com.safe.duoduo.permissionlibrary, not the real library:
// it asks the system for the permissions not yet granted.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelp {
    public static final int REQUEST_CODE = 100;

    public interface OnPermissionListener {
        void onGranted();
    }

    /**
     * Asks for the permissions that are missing; when none is missing the listener (if any) is
     * called at once.
     */
    public static void requestPermissons(Activity activity, OnPermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        } else if (listener != null) {
            listener.onGranted();
        }
    }
}
