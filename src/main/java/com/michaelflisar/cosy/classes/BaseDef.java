/*
 * Holds app-wide settings: section titles, the chosen download directory, the time and date
 * formats and the root read method, together with the enums for these choices. The static block
 * calls MainApp.getInstance(). This class must therefore first be loaded after MainApp.onCreate
 * has set the instance, or class loading fails with a NullPointerException.
 */
package com.michaelflisar.cosy.classes;

import com.michaelflisar.buy.checkout.CheckoutManager;
import com.michaelflisar.cosy.app.MainApp;

import java.io.File;
import java.text.SimpleDateFormat;

public class BaseDef
{
    public static String friendsImportTitle = "FRIENDS IMPORT";
    public static String friendsImportRootTitle = "FRIENDS IMPORT - ROOT";
    public static String autoSyncTitle = "AUTO SYNC";
    public static String notificationsTitle = "NOTIFICATIONS";

    /**
     * Runs once, when the class first loads, and needs the application instance to be set.
     */
    static
    {
        CheckoutManager.DevMode devMode = CheckoutManager.DevMode.Default;
        String directory = new File(MainApp.getInstance().getExternalCacheDir(), "wa").getAbsolutePath() + "/";
        String directorySDCardTypeTest = (new File(MainApp.getInstance().getExternalCacheDir(), "wa").getAbsolutePath() + "/").replace("/storage/emulated/0/", "/sdcard/");
    }

    public static DownloadDir downloadDir = DownloadDir.Cache;

    /**
     * Pattern gives 24-hour hours and minutes; the date pattern is year-month-day. Both use the
     * default locale.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fixed to MethodDumpReadDB out of the three RootMethod options.
     */
    public static final RootMethod rootMethod = RootMethod.MethodDumpReadDB;



    public enum RootMethod
    {
        MethodCopyDB,
        MethodCSVReadDB,
        MethodDumpReadDB,
    }

    public static enum AutoSyncFrequency
    {
        Weeks,
        Days,
        Hours,
        Minutes,
    }

    public static enum DownloadDir
    {
        Cache,
        Files
    }
}
