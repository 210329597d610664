package com.michaelflisar.cosy.classes;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.swissarmy.old.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LoadedPhoneContactsData
{
    private ArrayList<LoadedPhoneContact> contacts;

    public ArrayList<String> allAccounts;
    public ArrayList<String> visibleAccounts;

    /**
     * visibleAccounts is computed once here from the filteredAccounts preference. Later preference
     * changes need a new instance. allAccounts must not be null.
     */
    public LoadedPhoneContactsData(ArrayList<LoadedPhoneContact> contacts, ArrayList<String> allAccounts)
    {
        this.contacts = contacts;
        this.allAccounts = allAccounts;
        filterAccounts();
    }

    /**
     * These helpers need a non-null dbContact, unlike LoadedPhoneContact's own null-tolerant
     * methods.
     */
    private static boolean isNotMeProfile(LoadedPhoneContact c)
    {
        return !c.getDbContact().isDummy();
    }

    private static boolean isMeProfile(LoadedPhoneContact c)
    {
        return c.getDbContact().isDummy();
    }

    private void filterAccounts()
    {
        visibleAccounts = new ArrayList<>(allAccounts);
        Set<String> filtered = MainApp.getPrefs().filteredAccounts();
        visibleAccounts.removeAll(filtered);
    }

    public ArrayList<LoadedPhoneContact> getContacts(boolean all)
    {
        // With all=true the internal list itself is returned, so callers can modify it; false leaves
        // out the ME profile.
        return all ? contacts : Filter.filter(contacts, c -> isNotMeProfile(c));
    }

    /**
     * First ME profile contact (isDummy) in list order, or null if there is none.
     */
    public LoadedPhoneContact getMeProfile()
    {
        List<LoadedPhoneContact> meProfiles = Filter.filter(contacts, c -> isMeProfile(c));
        return meProfiles.size() > 0 ? meProfiles.get(0) : null;
    }
}
