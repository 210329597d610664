package com.michaelflisar.cosy.events;

/**
 * Sent when an import job ends. The jobs pass the result dialog's title as name and its message
 * as imagePath; the two counts are not kept.
 */
public class ImportFriendsJobEvent
{
    public String imagePath, name;

    public ImportFriendsJobEvent(String name, String imagePath, int current, int total)
    {
        this.name = name;
        this.imagePath = imagePath;
    }
}
