package com.michaelflisar.gdprdialog.helper;

/**
 * Replacement written for this project: what GDPR.checkConsent found out before the dialog is shown, the
 * user's country (ISO code, upper case; empty if unknown).
 */
public class GDPRPreperationData
{
    private final String country;

    public GDPRPreperationData(String country)
    {
        this.country = country;
    }

    public String getCountry()
    {
        return country;
    }
}
