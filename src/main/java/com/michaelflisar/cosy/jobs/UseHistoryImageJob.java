/*
 * Runs HistoryImageManager.useHistoryImage for one contact as a background job and posts a
 * UseHistoryImageEvent when it finishes or is cancelled. A listener hears about both outcomes the
 * same way. On a normal run the event message is the result's error message. On cancellation the
 * message is the throwable's message, or a generic unknown-error string when there is none.
 */
package com.michaelflisar.cosy.jobs;

import androidx.documentfile.provider.DocumentFile;

import com.birbit.android.jobqueue.Params;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.SimpleResult;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.history.HistoryImageManager;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmylegacy.jobs.BaseJob;
import com.michaelflisar.swissarmylegacy.jobs.JobManager;

public class UseHistoryImageJob extends BaseJob {

    public static final String jobTag = UseHistoryImageJob.class.getName();
    private DBPhoneContact mContact;
    private DocumentFile mHistoryImage;
    private boolean mAddImageToHistory;

    public static class UseHistoryImageEvent {
        public boolean addImageToHistory;
        public String message;

        public UseHistoryImageEvent(boolean addImageToHistory, DBPhoneContact contact, String message) {
            this.addImageToHistory = addImageToHistory;
            this.message = message;
        }
    }

    public UseHistoryImageJob(DBPhoneContact contact, DocumentFile historyImage, boolean addImageToHistory) {
        // Params(1) sets the job priority; the id is appended to the tag, so each contact has its
        // own tag.
        super(new Params(1), jobTag + "|" + contact.getId());
        mContact = contact;
        mHistoryImage = historyImage;
        mAddImageToHistory = addImageToHistory;
    }

    @Override
    protected void onJobCancelled(int cancelReason, Throwable throwable) {
        if (throwable != null) {
            L2.e(throwable);
        }
        L2.e("CancelReason: %d", cancelReason);
        // Cancellation also posts the event, so a listener waiting on this job is always notified.
        JobManager.postEvent(this, new UseHistoryImageEvent(mAddImageToHistory, mContact, throwable != null ? throwable.getMessage() : MainApp.getInstance().getString(R.string.unknown_error)), false);
    }

    @Override
    protected void runJob() {
        SimpleResult res = new SimpleResult();
        HistoryImageManager.useHistoryImage(res, mContact, mHistoryImage, mAddImageToHistory);
        // The event is posted whether or not res failed; a listener tells the two apart only by
        // the message.
        JobManager.postEvent(this, new UseHistoryImageEvent(mAddImageToHistory, mContact, res.getErrorMessage()), false);
    }
}
