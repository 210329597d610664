package com.michaelflisar.swissarmylegacy.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Replacement written for this project (the maker's swissarmylegacy library is not in the tree): a job
 * on the birbit job queue, tagged with the given tag. runJob() is the work, onJobCancelled(reason,
 * throwable) runs when the job is cancelled or fails (a failed job is not run again). start(cancelSameTag)
 * adds the job to JobManager's queue, first cancelling the queued jobs with the same tag if asked.
 */
public abstract class BaseJob extends Job {
    private final String tag;

    protected BaseJob(Params params, String tag) {
        super(params.addTags(tag));
        this.tag = tag;
    }

    protected BaseJob(int priority, String tag) {
        this(new Params(priority), tag);
    }

    protected abstract void runJob();

    protected abstract void onJobCancelled(int cancelReason, Throwable throwable);

    public void start(boolean cancelSameTag) {
        JobManager.add(this, cancelSameTag ? tag : null);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        runJob();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        onJobCancelled(cancelReason, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
