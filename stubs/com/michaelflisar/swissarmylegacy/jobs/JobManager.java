package com.michaelflisar.swissarmylegacy.jobs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;

import com.michaelflisar.lumberjack.L;

import io.reactivex.functions.Consumer;

/**
 * Replacement written for this project: holds the app's birbit job queue. init(context, inTestMode,
 * logging, eventHandler) creates it (logging goes through L, which honours the logging switch); jobs
 * hand their result events to postEvent(job, event, onMainThread), which passes them to the event handler.
 */
public final class JobManager {
    private static com.birbit.android.jobqueue.JobManager jobManager;
    private static Consumer<Object> eventHandler;

    private JobManager() {}

    public static void init(Context context, boolean inTestMode, boolean logging, Consumer<Object> handler) {
        Configuration.Builder builder = new Configuration.Builder(context.getApplicationContext());
        if (inTestMode)
            builder.inTestMode();
        if (logging)
            builder.customLogger(new CustomLogger() {
                @Override public boolean isDebugEnabled() { return true; }
                @Override public void d(String text, Object... args) { L.INSTANCE.tag("JobQueue").d(() -> String.format(text, args)); }
                @Override public void e(Throwable t, String text, Object... args) { e(text, args); L.INSTANCE.tag("JobQueue").e(t); }
                @Override public void e(String text, Object... args) { L.INSTANCE.tag("JobQueue").e(() -> String.format(text, args)); }
                @Override public void v(String text, Object... args) { L.INSTANCE.tag("JobQueue").v(() -> String.format(text, args)); }
            });
        eventHandler = handler;
        jobManager = new com.birbit.android.jobqueue.JobManager(builder.build());
    }

    static void add(BaseJob job, String cancelTag) {
        if (cancelTag != null)
            jobManager.cancelJobsInBackground(null, TagConstraint.ANY, cancelTag);
        jobManager.addJobInBackground(job);
    }

    public static void postEvent(BaseJob job, Object event, boolean onMainThread) {
        Runnable post = () -> {
            try {
                eventHandler.accept(event);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        if (onMainThread)
            new Handler(Looper.getMainLooper()).post(post);
        else
            post.run();
    }
}
