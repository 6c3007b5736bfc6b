package com.quarelor.stickerart;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * Requests the permissions that have not been granted yet.
     *
     * @param activity           the Activity to check permissions for.
     * @param requestId          request id for the permission
     * @param permissions        names of the permissions to request
     * @return true if all permissions are already granted, false if a request was started.
     */
    public static boolean requestPermission(Activity activity, int requestId,
                                            String... permissions) {
        boolean granted = true;
        ArrayList<String> permissionsNeeded = new ArrayList<>();
        for (String s : permissions) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(activity, s) ==
                    PackageManager.PERMISSION_GRANTED;
            granted &= permissionGranted;
            if (!permissionGranted) {
                permissionsNeeded.add(s);
            }
        }
        if (granted) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    requestId);
            return false;
        }
    }

    /**
     * Checks if permission was granted.
     */
    public static boolean permissionGranted(int requestCode, int requestId, int[] grantResults) {
        if (requestCode == requestId) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }
}
