/*
 * Checks PermissionUtils.requestPermission on a bare Activity. It returns false and asks, under
 * the given request code, only for permissions not yet granted. Once all are granted, it returns
 * true without a new request.
 */
package com.quarelor.stickerart;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    @Test
    public void asksOnlyForMissingPermissionsAndPassesWhenAllGranted() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(a).grantPermissions(CAMERA);
        assertFalse(PermissionUtils.requestPermission(a, 2, READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE));
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        // CAMERA was already granted, so only the two storage permissions are requested, in the
        // order passed.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);

        shadowOf(a).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtils.requestPermission(a, 3, READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE));
        // The last request still carries code 2, so the call with code 3 asked for nothing.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
    }
}
