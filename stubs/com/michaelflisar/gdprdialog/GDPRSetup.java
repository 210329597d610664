package com.michaelflisar.gdprdialog;

/**
 * Replacement written for this project: what the consent dialog offers. withAllowNoConsent: whether the
 * user may refuse consent; withAllowNonPersonalised: whether non-personalised ads are offered as a choice.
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

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent)
    {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withAllowNonPersonalised(boolean allowNonPersonalised)
    {
        this.allowNonPersonalised = allowNonPersonalised;
        return this;
    }
}
