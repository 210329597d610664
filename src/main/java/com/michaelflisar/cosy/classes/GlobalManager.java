/*
 * Lazily created singleton that holds one timestamp. The timestamp is 0 until updateTimestamp sets
 * it to the current wall-clock time in milliseconds.
 */
package com.michaelflisar.cosy.classes;

public class GlobalManager
{
    /**
     * 0 means updateTimestamp has never been called.
     */
    private long timestamp = 0;

    protected GlobalManager()
    {

    }

    // Static singleton instance
    private static GlobalManager instance;

    // Static getter
    public static GlobalManager getInstance()
    {
        if (instance == null) instance = new GlobalManager();
        return instance;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void updateTimestamp()
    {
        timestamp = System.currentTimeMillis();
    }
}
