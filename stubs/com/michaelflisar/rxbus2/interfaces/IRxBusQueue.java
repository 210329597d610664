package com.michaelflisar.rxbus2.interfaces;

import org.reactivestreams.Publisher;

/**
 * Replacement written for this project: a queue for bus events, implemented by the activities.
 * isBusResumed() tells whether events may be delivered now (resumed); getBusResumedPublisher() signals each
 * change of that state.
 */
public interface IRxBusQueue {
    boolean isBusResumed();

    Publisher<Boolean> getBusResumedPublisher();
}
