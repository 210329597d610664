package com.michaelflisar.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Replacement written for this project (the maker's dialogs library is not in the tree): the
 * dialogs' shared setup. The app registers where events go (c), and every dialog result is handed
 * on through d.
 */
public final class DialogSetup
{
    public static final Companion b = new Companion();
    private static final DialogSetup INSTANCE = new DialogSetup();

    public static final class Companion
    {
        public DialogSetup a()
        {
            return INSTANCE;
        }
    }

    private Function1<Object, Unit> sender = null;

    // sets the receiver of all dialog events
    public void c(Function1<Object, Unit> sender)
    {
        this.sender = sender;
    }

    // hands an event on to the registered receiver, if any
    public void d(Object event)
    {
        if (sender != null)
            sender.invoke(event);
    }
}
