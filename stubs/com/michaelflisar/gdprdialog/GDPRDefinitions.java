package com.michaelflisar.gdprdialog;

/**
 * Replacement written for this project: an ad network the consent dialog names, with its privacy
 * policy; ADMOB is AdMob, the network of the app's ads.
 */
public class GDPRDefinitions
{
    public static final GDPRDefinitions ADMOB = new GDPRDefinitions("AdMob", "https://policies.google.com/privacy");

    final String name;
    final String policyLink;

    public GDPRDefinitions(String name, String policyLink)
    {
        this.name = name;
        this.policyLink = policyLink;
    }
}
