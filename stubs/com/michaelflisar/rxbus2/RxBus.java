package com.michaelflisar.rxbus2;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Replacement written for this project (the maker's rxbus2 library is not in the tree): one event bus
 * on RxJava 2. RxBus.get().post(event) posts; RxBusBuilder subscribes by event class.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    private RxBus() {}

    public static RxBus get() {
        return INSTANCE;
    }

    /** Posts the event to every subscriber of its class. */
    public void post(Object event) {
        bus.onNext(event);
    }

    <T> Flowable<T> events(Class<T> eventClass) {
        return bus.ofType(eventClass).onBackpressureBuffer();
    }
}
