/*
 * Carries progress as public current and total ints, both set by the constructor.
 */
package com.michaelflisar.cosy.events;

public class SimilProgressEvent
{
    public int current, total;

    public SimilProgressEvent(int current, int total)
    {
        this.current = current;
        this.total = total;
    }
}
