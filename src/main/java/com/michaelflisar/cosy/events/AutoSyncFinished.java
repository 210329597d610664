/*
 * Immutable value with five fields, each set once by the constructor and read directly as public
 * final fields; it has no methods and does no checks.
 */
package com.michaelflisar.cosy.events;

import com.michaelflisar.cosy.services.UpdateService;

public class AutoSyncFinished
{
    public final UpdateService.Type type;
    public final boolean prepareOnly;
    public final boolean manual;
    public final int changedCount;
    public final boolean hasErrors;

    public AutoSyncFinished(UpdateService.Type type, boolean prepareOnly, boolean manual, int changedCount, boolean hasErrors)
    {
        this.type = type;
        this.prepareOnly = prepareOnly;
        this.manual = manual;
        this.changedCount = changedCount;
        this.hasErrors = hasErrors;
    }
}
