package com.michaelflisar.cosy.events;

/**
 * Carries a friend name and image path to listeners of the import job.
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
