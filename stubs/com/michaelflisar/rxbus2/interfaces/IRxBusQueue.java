package com.michaelflisar.rxbus2.interfaces;

import org.reactivestreams.Publisher;

/**
 * Replacement written for this project: a queue for bus events, implemented by the activities.
 * m() tells whether events may be delivered now (resumed); u() signals each change of that state.
 */
public interface IRxBusQueue {
    boolean m();

    Publisher<Boolean> u();
}
