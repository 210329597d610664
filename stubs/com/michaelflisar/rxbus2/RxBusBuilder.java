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
 * f(class) starts, l(owner) binds the subscription to an owner (released by RxDisposableManager.e(owner)),
 * n(queue) holds events back while the queue (an activity) is paused, m(RxBusMode.Main) delivers on the
 * main thread, j(consumer) subscribes.
 */
public final class RxBusBuilder<T> {
    private final Class<T> eventClass;
    private Object bound;
    private IRxBusQueue queue;
    private RxBusMode mode;

    private RxBusBuilder(Class<T> eventClass) {
        this.eventClass = eventClass;
    }

    public static <T> RxBusBuilder<T> f(Class<T> eventClass) {
        return new RxBusBuilder<>(eventClass);
    }

    public RxBusBuilder<T> l(Object boundObject) {
        bound = boundObject;
        return this;
    }

    public RxBusBuilder<T> n(IRxBusQueue queue) {
        this.queue = queue;
        return this;
    }

    public RxBusBuilder<T> m(RxBusMode mode) {
        this.mode = mode;
        return this;
    }

    public Disposable j(Consumer<T> onNext) {
        Flowable<T> flowable = RxBus.a().events(eventClass);
        if (mode == RxBusMode.Main)
            flowable = flowable.observeOn(AndroidSchedulers.mainThread());
        // the valve buffers events while the queue reports false (paused) and releases them on true
        if (queue != null)
            flowable = flowable.compose(FlowableTransformers.<T>valve(queue.u(), queue.m()));
        Disposable disposable = flowable.subscribe(onNext);
        if (bound != null)
            RxDisposableManager.a(bound, disposable);
        return disposable;
    }
}
