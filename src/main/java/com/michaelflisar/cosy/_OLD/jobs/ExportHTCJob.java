package com.michaelflisar.cosy._OLD.jobs;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.LoadedFriend;
import com.michaelflisar.cosy.classes.LoadedPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.utils.HTCUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmylegacy.jobs.BaseJob;
import com.michaelflisar.swissarmylegacy.jobs.JobManager;

import java.util.List;

public class ExportHTCJob extends BaseJob {

    public static class ExportHTCEvent {
        public String title;
        public String message;

        public ExportHTCEvent(String title, String message, boolean success) {
            this.title = title;
            this.message = message;
        }
    }

    public static final String TAG = ExportHTCJob.class.getName();
    private List<LoadedPhoneContact> mPhoneContacts;
    private List<LoadedFriend> mFriends;
    /**
     * Kept as a field so the failure path can report how many contacts were written before the
     * exception.
     */
    private int counter = 0;

    public ExportHTCJob(List<LoadedPhoneContact> phoneContacts, List<LoadedFriend> friends) {
        super(1, TAG);
        mPhoneContacts = phoneContacts;
        mFriends = friends;
    }

    @Override
    protected void onJobCancelled(int reason, Throwable terminalException) {
        String title = MainApp.getInstance().getString(R.string.export_htc_title);
        String message = MainApp.getInstance().getString(R.string.export_htc_result_error, terminalException.getMessage(), counter);
        L2.e(terminalException);
        L2.e("CancelReason: %d", reason);

        JobManager.postEvent(this, new ExportHTCEvent(title, message, false), false);
    }

    @Override
    protected void runJob() {
        // write them to the address book
        String newId = MainApp.getPrefs().lastFBImportId();
        int size = mPhoneContacts.size();
        for (int i = 0; i < size; i++) {
            LoadedPhoneContact loadedPhoneContact = mPhoneContacts.get(i);
            // Each contact is handled on its own. Only contacts for which the update returns true
            // are counted.
            boolean updated = HTCUtil.updateContactFacebookNote(loadedPhoneContact, mFriends, newId);
            if (updated) {
                counter++;
            }
        }
        L2.d("HTC Daten exportiert");

        String title = MainApp.getInstance().getString(R.string.export_htc_title);
        String message = MainApp.getInstance().getString(R.string.export_htc_result, counter);

        // Posted with success true once every contact has been visited, whatever the count.
        JobManager.postEvent(this, new ExportHTCEvent(title, message, true), false);
    }
}
