package com.michaelflisar.cosy.events;

/**
 * Sent when an import job ends, with the result dialog's title and message; the two counts are
 * not kept.
 */
public class ImportFriendsJobEvent
{
    public String message, title;

    public ImportFriendsJobEvent(String title, String message, int current, int total)
    {
        this.title = title;
        this.message = message;
    }
}
