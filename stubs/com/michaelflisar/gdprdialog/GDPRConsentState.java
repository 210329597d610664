package com.michaelflisar.gdprdialog;

/**
 * Replacement written for this project (the maker's GDPR dialog library is not in the tree): the
 * consent GDPR holds for this user.
 */
public class GDPRConsentState
{
    private final GDPRConsent consent;

    public GDPRConsentState(GDPRConsent consent)
    {
        this.consent = consent;
    }

    public GDPRConsent getConsent()
    {
        return consent;
    }
}
