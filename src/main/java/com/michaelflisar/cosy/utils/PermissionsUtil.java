/*
 * Checks runtime permissions through ContextCompat and holds the contact read and write pair;
 * hasAllPermissions succeeds only when each listed permission is granted.
 */
package com.michaelflisar.cosy.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsUtil
{
    public static boolean hasPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        // An empty permission list returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    public static String[] contactPermissions = new String[]{
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
    };
}
