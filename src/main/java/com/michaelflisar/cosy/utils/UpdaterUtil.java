/*
 * runUpgrades compares the version stored in the preferences with the installed package's
 * versionCode. When they differ, it lets the friends manager migrate its data, if one exists, and
 * then stores the new version. flushLog only forwards to the log manager.
 */
package com.michaelflisar.cosy.utils;

import android.content.pm.PackageManager;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.networks.INetworkFriendsManager;
import com.michaelflisar.swissarmy.core.LogManager;

public class UpdaterUtil
{
    /**
     * Runs the migrations from the version stored in lastVersion to this one, once: afterwards
     * lastVersion holds this version.
     */
    public static void runUpgrades()
    {
        int lastVersion = MainApp.getPrefs().lastVersion();
        int thisVersion;
        try
        {
            thisVersion = MainApp.getInstance().getPackageManager().getPackageInfo(MainApp.getInstance().getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Without package info nothing runs and lastVersion stays as it was, so the next call
            // tries again.
            return;
        }
        if (lastVersion == thisVersion)
            return;
        INetworkFriendsManager friendsManager = NetworkManager.INSTANCE.getFriendsManager();
        // With no friends manager the new version is still stored, so this step is skipped for
        // that upgrade.
        if (friendsManager != null)
            friendsManager.upgradeFriends(lastVersion, thisVersion);
        // Written after the migration: if upgradeFriends throws, the version is not stored and the
        // upgrade runs again next time.
        MainApp.getPrefs().lastVersion(thisVersion);
    }

    public static void flushLog()
    {
        LogManager.INSTANCE.flushLogs();
    }
}
