/*
 * Reusable RxJava transformers: two replay and share a stream among subscribers, two move work to
 * the IO scheduler and deliver results on the Android main thread, and one closes an open database
 * transaction when a stream ends.
 */
package com.michaelflisar.cosy.rx;

import com.michaelflisar.cosy.app.MainApp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil
{
  public static <T> ObservableTransformer<T, T> observableSchedulers()
  {
    return new ObservableTransformer<T, T>()
    {
      @Override
      public ObservableSource<T> apply(Observable<T> upstream)
      {
        // cache replays every item to late subscribers, and publish().refCount() shares a single
        // upstream subscription while any subscriber is attached.
        return upstream.cache()
            .publish().refCount();
      }
    };
  }

  public static <T> SingleTransformer<T, T> singleSchedulers()
  {
    return new SingleTransformer<T, T>()
    {
      @Override
      public Single<T> apply(Single<T> upstream)
      {
        // The single is shared the same way by passing through an observable and taking its first
        // item back, and an empty source becomes an error.
        return upstream.cache().toObservable()
            .publish().refCount()
            .firstOrError();
      }
    };
  }

  public static <T> SingleTransformer<T, T> singleIoToMainTransformer()
  {
    return upstream -> upstream.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static <T> ObservableTransformer<T, T> observableIoToMainTransformer()
  {
    return upstream -> upstream.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static <T> ObservableTransformer<T, T> observableAppHooks()
  {
    return new ObservableTransformer<T, T>()
    {
      @Override
      public ObservableSource<T> apply(Observable<T> upstream)
      {
        // Both hooks commit rather than roll back: an open transaction is marked successful and
        // ended whether the stream completes, fails or is disposed.
        return upstream.doOnDispose(() -> onDisposeHook())
            .doAfterTerminate(() -> onTerminateHook());
      }

      private static void onDisposeHook()
      {
        // finish a transaction that is still running
        if (MainApp.getDatabase().inTransaction())
        {
          MainApp.getDatabase().setTransactionSuccessful();
          MainApp.getDatabase().endTransaction();
        }
      }

      private static void onTerminateHook()
      {
        // finish a transaction that is still running
        if (MainApp.getDatabase().inTransaction())
        {
          MainApp.getDatabase().setTransactionSuccessful();
          MainApp.getDatabase().endTransaction();
        }
      }
    };
  }
}
