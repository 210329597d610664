package com.michaelflisar.rxbus2;

import com.michaelflisar.rxbus2.interfaces.IRxBusQueue;
import com.michaelflisar.rxbus2.rx.RxBusMode;
import com.michaelflisar.rxbus2.rx.RxDisposableManager;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Replacement written for this project: subscribes to the events of one class posted on RxBus.
 * create(class) starts, bindTo(owner) binds the subscription to an owner (released by
 * RxDisposableManager.disposeAll(owner)), withQueue(queue) holds events back while the queue (an activity) is
 * paused, withMode(RxBusMode.Main) delivers on the main thread, subscribe(consumer) subscribes.
 */
public final class RxBusBuilder<T> {
    private final Class<T> eventClass;
    private Object bound;
    private IRxBusQueue queue;
    private RxBusMode mode;

    private RxBusBuilder(Class<T> eventClass) {
        this.eventClass = eventClass;
    }

    public static <T> RxBusBuilder<T> create(Class<T> eventClass) {
        return new RxBusBuilder<>(eventClass);
    }

    public RxBusBuilder<T> bindTo(Object boundObject) {
        bound = boundObject;
        return this;
    }

    public RxBusBuilder<T> withQueue(IRxBusQueue queue) {
        this.queue = queue;
        return this;
    }

    public RxBusBuilder<T> withMode(RxBusMode mode) {
        this.mode = mode;
        return this;
    }

    public Disposable subscribe(Consumer<T> onNext) {
        Flowable<T> flowable = RxBus.get().events(eventClass);
        if (mode == RxBusMode.Main)
            flowable = flowable.observeOn(AndroidSchedulers.mainThread());
        // the valve buffers events while the queue reports false (paused) and releases them on true
        if (queue != null)
            flowable = flowable.compose(FlowableTransformers.<T>valve(queue.getBusResumedPublisher(), queue.isBusResumed()));
        Disposable disposable = flowable.subscribe(onNext);
        if (bound != null)
            RxDisposableManager.add(bound, disposable);
        return disposable;
    }
}
