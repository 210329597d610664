/*
 * Imports contacts from an SQLite database found through root access into the app's own friend
 * table, and counts new and already known rows in the two caller-owned holders. It first looks for
 * the first path that exists, then queries its "contacts" table through RootNetworkUtil and parses
 * the CSV rows it returns. All inserts run in one transaction on MainApp's database. Each failure
 * to find or read the file is logged under the root-import tag and raised as an IOException.
 */
package com.michaelflisar.cosy._OLD_TO_REMOVE.utils;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.BaseDef;
import com.michaelflisar.cosy.db.DBManager;
import com.michaelflisar.cosy.utils.RootNetworkUtil;
import com.michaelflisar.cosy.utils.RootUtils;
import com.michaelflisar.cosy.utils.ShellUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.holders.IntHolder;
import com.stericson.RootTools.RootTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

public class FacebookRootUtil
{
    @SneakyThrows
    public static void importFacebookDatabase(ArrayList<String> facebookDbPaths, BaseDef.RootMethod rootMethod, IntHolder refImported, IntHolder refExisting) {
        RootUtils.checkRoot();
        File file = null;
        boolean exists = false;
        // This pass uses plain File.exists() and keeps the first non-null path that exists; null
        // entries are skipped. If nothing matches, file still holds the last path tried, but
        // exists stays false, so the shell pass below replaces it.
        for (String path : facebookDbPaths) {
            if (path != null) {
                file = new File(path);
                exists = file.exists();
                if (exists) {
                    break;
                }
            }
        }
        if (!exists) {
            // This pass runs only when the direct check found nothing, and asks ShellUtil to look
            // for each path in turn; the first non-null result wins.
            for (String path : facebookDbPaths) {
                file = ShellUtil.findExistingFile(path, true);
                if (file != null) {
                    exists = true;
                    break;
                }
            }
        }
        // An empty path list also ends here, because neither loop sets exists.
        if (!exists) // if we got to this point and could not find a valid file, we're done
        {
            IOException ex = new IOException("DB File does not exist!");
            L2.tag(BaseDef.friendsImportRootTitle);
            L2.e(ex);
            throw ex;
        }
        else
        {
            L2.tag(BaseDef.friendsImportRootTitle);
            L2.d("Datenbank exisitert! Root permissions: %b, path: %s", RootTools.isAccessGiven(), file.getAbsolutePath());
            // Null means the query could not be read, which is treated as a hard failure. An empty
            // list is not, and simply imports nothing.
            List<String> faceBookData = RootNetworkUtil.queryWithArchitectureFallback(null, file.getAbsolutePath(), "contacts", rootMethod);
            if (faceBookData == null)
            {
                L2.tag(BaseDef.friendsImportRootTitle);
                L2.d("Daten konnten nicht gelesen werden!!");
                throw new IOException("Could not read facebooks database!");
            }
            // take all data from db
            List<RootNetworkUtil.Data> data = RootNetworkUtil.parseCsvRows(faceBookData, rootMethod, 2, 5, null);

            // The success mark is set only after every row has been handled, and endTransaction
            // runs in finally even if a call in the loop throws.
            MainApp.getDatabase().beginTransaction();
            try {
                // import facebook contacts
                Iterator<RootNetworkUtil.Data> it = data.iterator();
                while (it.hasNext()) {
                    RootNetworkUtil.Data d = it.next();
                    String name = d.secondColumn;
                    String facebookId = d.firstColumn;
                    // The first parsed column is used as the external id for the duplicate check.
                    // For example, rows with ids A and B where only A is already stored give
                    // refExisting +1 and refImported +1.
                    if (DBManager.hasFriendWithExportedId(facebookId)) {
                        refExisting.increment();
                    } else {
                        DBManager.createFriend(facebookId, d.thirdColumn, null, name, true);
                        refImported.increment();
                    }
                    // Each handled row is removed from the parsed list, so it shrinks as the
                    // import goes on.
                    it.remove();
                }
                MainApp.getDatabase().setTransactionSuccessful();
            } finally {
                MainApp.getDatabase().endTransaction();
            }

            L2.tag(BaseDef.friendsImportRootTitle);
            L2.d("Facebook Daten erfolgreich geladen!");
        }
    }
}
