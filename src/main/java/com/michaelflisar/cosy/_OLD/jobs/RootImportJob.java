package com.michaelflisar.cosy._OLD.jobs;

import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.michaelflisar.cosy._OLD_TO_REMOVE.utils.FacebookRootUtil;
import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.events.ImportFriendsJobEvent;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.utils.Utils;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.holders.IntHolder;
import com.michaelflisar.swissarmylegacy.jobs.BaseJob;
import com.michaelflisar.swissarmylegacy.jobs.JobManager;
import com.stericson.RootTools.RootTools;

import java.util.ArrayList;

public class RootImportJob extends BaseJob {

    public static final String TAG = RootImportJob.class.getName();

    private IntHolder mAlreadyExist = new IntHolder(0);
    private IntHolder mAdded = new IntHolder(0);

    public RootImportJob() {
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
        // If RootTools.isAccessGiven() returns false, or neither package is installed, nothing is
        // imported. The result is still posted with both counters at their initial 0.
        if (RootTools.isAccessGiven()) {
            boolean katana = Utils.getInstalledState("com.facebook.katana").isInstalled(true);
            boolean messenger = Utils.getInstalledState("com.facebook.orca").isInstalled(false);
            if (!katana && !messenger) {
                L2.d("KEINE FB App gefunden!");
            } else {

                // get the data for the correct package
                String packageName = katana ? "com.facebook.katana" : "com.facebook.orca";

                // Candidate database paths are collected in order and all passed together to
                // importFacebookDatabase.
                ArrayList<String> paths = new ArrayList<>();
                try {
                    Context context = MainApp.getInstance().createPackageContext("com.facebook.katana", Context.CONTEXT_IGNORE_SECURITY);
                    String pathKatana = Utils.getDataDirectory(context) + "/contacts_db2";
                    paths.add(pathKatana);
                } catch (Exception e) {
                    L2.e(e);
                }

                // also try the calculated one
                String appDir = "/data/data/" + packageName + "/databases";
                String pathOther = appDir + "/contacts_db2";
                // Derived from this app's own data directory by replacing its package name with
                // packageName, e.g. "/x/<own package>" becomes "/x/<packageName>".
                String pathMy = Utils.getDataDirectory(MainApp.getInstance()).replace(MainApp.getInstance().getPackageName(), packageName) + "/contacts_db2";
                paths.add(pathOther);
                paths.add(pathMy);
                L2.d("Paths: %s", paths);

                FacebookRootUtil.importFacebookDatabase(paths, BaseDef.rootMethod, mAdded, mAlreadyExist);
            }
        } else {
            L2.d("KEIN root!");
        }

        L2.d("Import von Facebook App: mAdded = %d | mAlreadyExist = %d", mAdded.get(), mAlreadyExist.get());
        String title = MainApp.getInstance().getString(R.string.import_contacts_title);
        String message = MainApp.getInstance().getString(R.string.import_contacts_result, mAdded.get(), mAlreadyExist.get());

        JobManager.postEvent(this, new ImportFriendsJobEvent(title, message, mAdded.get(), mAlreadyExist.get()), false);
    }
}
