package com.michaelflisar.gdprdialog;

/**
 * Replacement written for this project: what the consent dialog offers. S: whether the user may
 * refuse consent; T: whether non-personalised ads are offered as a choice.
 */
public class GDPRSetup
{
    final GDPRDefinitions[] networks;
    boolean allowNoConsent = false;
    boolean allowNonPersonalised = true;

    public GDPRSetup(GDPRDefinitions... networks)
    {
        this.networks = networks;
    }

    public GDPRSetup S(boolean allowNoConsent)
    {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup T(boolean allowNonPersonalised)
    {
        this.allowNonPersonalised = allowNonPersonalised;
        return this;
    }
}
