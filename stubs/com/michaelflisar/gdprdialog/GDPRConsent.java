package com.michaelflisar.gdprdialog;

/**
 * Replacement written for this project (the maker's GDPR dialog library is not in the tree): the
 * user's answer about ads personalisation.
 */
public enum GDPRConsent
{
    UNKNOWN,
    NO_CONSENT,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT
}
