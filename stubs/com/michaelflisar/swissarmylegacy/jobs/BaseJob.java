package com.michaelflisar.swissarmylegacy.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Replacement written for this project (the maker's swissarmylegacy library is not in the tree): a job
 * on the birbit job queue, tagged with the given tag. y() is the work, x(reason, throwable) runs when
 * the job is cancelled or fails (a failed job is not run again). start(cancelSameTag) (also named F)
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

    protected abstract void y();

    protected abstract void x(int cancelReason, Throwable throwable);

    public void start(boolean cancelSameTag) {
        JobManager.add(this, cancelSameTag ? tag : null);
    }

    public void F(boolean cancelSameTag) {
        start(cancelSameTag);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        y();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        x(cancelReason, throwable);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
