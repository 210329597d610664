package com.michaelflisar.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Replacement written for this project (the maker's dialogs library is not in the tree): the
 * dialogs' shared setup. The app registers where events go (setEventSender), and every dialog result
 * is handed on through sendEvent.
 */
public final class DialogSetup
{
    public static final Companion Companion = new Companion();
    private static final DialogSetup INSTANCE = new DialogSetup();

    public static final class Companion
    {
        public DialogSetup getInstance()
        {
            return INSTANCE;
        }
    }

    private Function1<Object, Unit> sender = null;

    // sets the receiver of all dialog events
    public void setEventSender(Function1<Object, Unit> sender)
    {
        this.sender = sender;
    }

    // hands an event on to the registered receiver, if any
    public void sendEvent(Object event)
    {
        if (sender != null)
            sender.invoke(event);
    }
}
