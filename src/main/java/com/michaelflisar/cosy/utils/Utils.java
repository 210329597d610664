/*
 * getInstalledState asks the PackageManager for a package's application info and wraps the outcome
 * in InstalledState. A package that cannot be found gives installed and enabled both false.
 * getDataDirectory returns the path of the app's private data directory.
 */
package com.michaelflisar.cosy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.michaelflisar.cosy.app.MainApp;

public class Utils
{
    public static class InstalledState
    {
        private final boolean installed;
        private final boolean enabled;

        InstalledState(boolean installed, boolean enabled)
        {
            this.installed = installed;
            this.enabled = enabled;
        }

        // mustBeEnabled: a disabled app counts as not installed
        public boolean isInstalled(boolean mustBeEnabled)
        {
            // Example: installed but disabled gives false for isInstalled(true) and true for
            // isInstalled(false).
            return installed && (!mustBeEnabled || enabled);
        }
    }

    public static InstalledState getInstalledState(String packageName)
    {
        try
        {
            ApplicationInfo info = MainApp.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
            return new InstalledState(true, info.enabled);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A missing package counts as neither installed nor enabled.
            return new InstalledState(false, false);
        }
    }

    public static String getDataDirectory(Context context)
    {
        return context.getApplicationInfo().dataDir;
    }
}
