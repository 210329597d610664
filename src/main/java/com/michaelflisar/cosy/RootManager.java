package com.michaelflisar.cosy;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root access and the root import: the importer and the root util that AppInit registers, and the
 * root check of the setup screens. Without a registration there is no root import and no root
 * access.
 */
public class RootManager
{
    public static final RootManager instance = new RootManager();
    public static Importer importer = null;
    private static Util rootUtil = null;

    public interface Importer
    {
        void startRootImport();

        void showImportInfoDialog(AppCompatActivity activity);

        // from the import menu: the info dialog first, its "continue" starts the import
        default void startImport(AppCompatActivity activity)
        {
            showImportInfoDialog(activity);
        }

        default void start()
        {
            startRootImport();
        }
    }

    public interface Util
    {
        boolean isRootAccessGranted();

        boolean isRootAvailable();
    }

    public interface RootChecker
    {
        boolean hasRootAccess();
    }

    public static void register(Importer importer, Util util)
    {
        RootManager.importer = importer;
        RootManager.rootUtil = util;
    }

    public static Importer getImporter()
    {
        return importer;
    }

    public static Util getRootUtil()
    {
        return rootUtil;
    }

    public RootChecker getRootChecker()
    {
        return () -> rootUtil != null && rootUtil.isRootAvailable();
    }
}
