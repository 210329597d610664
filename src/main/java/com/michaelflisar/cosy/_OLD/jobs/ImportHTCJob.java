package com.michaelflisar.cosy._OLD.jobs;

import com.birbit.android.jobqueue.Params;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.events.ImportFriendsJobEvent;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.utils.HTCUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.holders.IntHolder;
import com.michaelflisar.swissarmylegacy.jobs.BaseJob;
import com.michaelflisar.swissarmylegacy.jobs.JobManager;

import java.util.Iterator;
import java.util.Map;

public class ImportHTCJob extends BaseJob {

    public static final String TAG = ImportHTCJob.class.getName();

    /**
     * Fields so the failure path can report the partial counts reached before the exception.
     */
    private IntHolder mAlreadyExist = new IntHolder(0);
    private IntHolder mAdded = new IntHolder(0);

    public ImportHTCJob() {
        super(new Params(1), TAG);
    }

    @Override
    protected void onJobCancelled(int reason, Throwable terminalException) {
        String title = MainApp.getInstance().getString(R.string.import_contacts_title);
        String message = MainApp.getInstance().getString(R.string.import_contacts_result_with_exception, terminalException.getMessage(), mAdded.get(), mAlreadyExist.get());
        L2.e(terminalException);
        L2.e("CancelReason: %d", reason);
        JobManager.postEvent(this, new ImportFriendsJobEvent(title, message, mAdded.get(), mAlreadyExist.get()), false);
    }

    @Override
    protected void runJob() {
        // All inserts run in one database transaction, which is marked successful only after the
        // whole map has been processed.
        MainApp.getDatabase().beginTransaction();
        try {
            Map<String, String> friends = HTCUtil.loadFacebookIdsByName();
            Iterator<Map.Entry<String, String>> iterator = friends.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String name = entry.getKey();
                String id = entry.getValue();
                // A friend whose exported id already exists is counted but not created again, so
                // rerunning the import adds no duplicates.
                if (DBManager.hasFriendWithExportedId(id))
                    mAlreadyExist.increment();
                else {
                    DBManager.createFriend(id, null, null, name, true);
                    mAdded.increment();
                }
                iterator.remove();
            }

            MainApp.getDatabase().setTransactionSuccessful();
        } finally {
            MainApp.getDatabase().endTransaction();
        }
        L2.d("Import von HTC Daten: added = %d | alreadyExist = %d", mAdded.get(), mAlreadyExist.get());

        String title = MainApp.getInstance().getString(R.string.import_contacts_title);
        String message = MainApp.getInstance().getString(R.string.import_contacts_result, mAdded.get(), mAlreadyExist.get());
        // The event carries both counts in addition to the formatted message.
        JobManager.postEvent(this, new ImportFriendsJobEvent(title, message, mAdded.get(), mAlreadyExist.get()), false);
    }
}
