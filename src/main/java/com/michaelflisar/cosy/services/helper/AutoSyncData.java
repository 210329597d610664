/*
 * Collects the results of one sync run. The sync loops raise its counters once per contact, it
 * keeps a list of per-contact failures, and it holds one run-level error message for a run that
 * stops before handling any contact. A new instance is created at each service start, so every
 * counter begins at zero.
 */
package com.michaelflisar.cosy.services.helper;

import com.michaelflisar.cosy.db.tables.DBPhoneContact;

import java.util.ArrayList;
import java.util.List;

public class AutoSyncData
{
    /**
     * Pairs a contact with the error text recorded for it; both values are fixed at construction.
     */
    public static class ContactErrorData
    {
        public ContactErrorData(DBPhoneContact contact, String error)
        {
            this.contact = contact;
            this.error = error;
        }

        private DBPhoneContact contact;
        private String error;

        public DBPhoneContact getContact()
        {
            return contact;
        }

        public String getError()
        {
            return error;
        }
    }

    private int totalContacts = 0;
    /**
     * processedCount grows for every contact either loop finishes, while checkedCount grows only
     * in the check loop, so an update-after-prepare run leaves it at zero.
     */
    private int processedCount = 0;
    private int checkedCount = 0;
    private int preparedCount = 0;
    private int updatedCount = 0;

    private List<ContactErrorData> contactErrors = new ArrayList<>();
    private String errorMessage = null;

    public void addContactError(DBPhoneContact contact, String errorMessage)
    {
        contactErrors.add(new ContactErrorData(contact, errorMessage));
    }

    public int getCheckedCount()
    {
        return checkedCount;
    }

    public List<ContactErrorData> getContactErrors()
    {
        // Returns the field itself, so entries added later by addContactError show up in the same
        // list.
        return contactErrors;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public int getPreparedCount()
    {
        return preparedCount;
    }

    public int getProcessedCount()
    {
        return processedCount;
    }

    public int getTotalContacts()
    {
        return totalContacts;
    }

    public int getUpdatedCount()
    {
        return updatedCount;
    }

    public boolean hasErrors()
    {
        // A run counts as having errors if it was stopped with a message or if even one contact
        // failed; e.g. 10 contacts with 1 recorded error gives true.
        return errorMessage != null || contactErrors.size() > 0;
    }

    public void incrementCheckedCount()
    {
        checkedCount++;
    }

    public void incrementPreparedCount()
    {
        preparedCount++;
    }

    public void incrementProcessedCount()
    {
        processedCount++;
    }

    public void incrementUpdatedCount()
    {
        updatedCount++;
    }

    public void setTotalContacts(int totalContacts)
    {
        this.totalContacts = totalContacts;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
