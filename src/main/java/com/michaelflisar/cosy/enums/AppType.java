/*
 * Maps the app's own package name to one of two app types, and each type carries a FontAwesome
 * icon for display. detectFromPackage reads the package name from the application instance each
 * time it is called.
 */
package com.michaelflisar.cosy.enums;

import com.michaelflisar.cosy.app.MainApp;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.typeface.IIcon;

public enum AppType
{
    Facebook(FontAwesome.Icon.faw_facebook),
    WhatsApp(FontAwesome.Icon.faw_whatsapp);

    private IIcon mIcon;

    AppType(IIcon icon)
    {
        mIcon = icon;
    }

    public static AppType detectFromPackage()
    {
        String packageName = MainApp.getInstance().getPackageName();
        // A package name containing ".facebook" gives Facebook; any other name gives WhatsApp.
        if (packageName.contains(".facebook"))
            return AppType.Facebook;
        return AppType.WhatsApp;
    }

    public IIcon getIcon() {
        return mIcon;
    }
}
