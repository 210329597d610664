/*
 * Keeps a per-contact history of contact photos as PNG files in a document folder chosen in the
 * preferences. Before a history image replaces a contact's photo, the current photo can be saved
 * under a timestamped name and the history trimmed to the configured count. The folder is resolved
 * lazily and cached in static fields until reset() clears them. File names are the setup prefix,
 * the contact id, "_", a fixed-width timestamp and the name, so sorting names within one contact
 * orders the files by time.
 */
package com.michaelflisar.cosy.history;

import android.graphics.Bitmap;

import androidx.documentfile.provider.DocumentFile;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.cosy.classes.SimpleResult;
import com.michaelflisar.cosy.classes.exceptions.NoImageException;
import com.michaelflisar.cosy.db.tables.DBPhoneContact;
import com.michaelflisar.cosy.facebook.play.R;
import com.michaelflisar.cosy.glide.GlideUtil;
import com.michaelflisar.cosy.implementations.NetworkManager;
import com.michaelflisar.cosy.utils.ContactsUtil;
import com.michaelflisar.cosy.utils.ExceptionUtil;
import com.michaelflisar.cosy.utils.StorageUtil;
import com.michaelflisar.lumberjack.L2;
import com.michaelflisar.swissarmy.old.Filter;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HistoryImageManager {

    /**
     * The fixed-width digits make lexical order equal chronological order, which the sort in
     * getHistoryImages relies on.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
    /**
     * Once true, a null folder is not looked up again until reset().
     */
    private static boolean historyFolderChecked = false;
    private static DocumentFile historyFolder = null;

    public static void createNoMediaFile()
    {
        final DocumentFile folder = getHistoryFolder();
        // Without a folder there is nothing to mark; saving the history image reports it.
        if (folder != null && !StorageUtil.containsChildNamed(folder, ".nomedia")) {
            DocumentFile file = folder.createFile("application/octet-stream", ".nomedia");
            if (file != null && file.exists()) {
                L2.d("New nomedia file created!");
            }
        }
    }

    public static void trimHistory(DBPhoneContact contact)
    {
        List<DocumentFile> history = getHistoryImages(contact, true);
        int maxImages = MainApp.getPrefs().imageHistoryCount();
        while (history.size() > maxImages)
        {
            // The list is newest first, so the tail is the oldest file; with a limit of 3 and 5
            // files, the two oldest are deleted. A limit of 0 removes all.
            boolean success = history.get(history.size() - 1).delete();
            L2.d("History Bild gel\u00f6scht: %s | %b", history.get(history.size() - 1).getName(), success);
            // The entry is dropped even if delete failed, so the loop always ends.
            history.remove(history.size() - 1);
        }
    }

    public static String getFilePrefix(DBPhoneContact contact)
    {
        // The trailing "_" keeps contact 1 from matching files of contact 12, because "…12_" does
        // not start with "…1_".
        return NetworkManager.INSTANCE.getSetup().getFilePrefix() + String.valueOf(contact.getId()) + "_";
    }

    public static String createFileName(DBPhoneContact contact, Date date)
    {
        String prefix = getFilePrefix(contact);
        String timestamp = dateFormat.format(date);
        String name = contact.getName().replace('.', ' ');
        return prefix + timestamp + "_" + name + ".png";
    }

    public static DocumentFile getHistoryFolder()
    {
        // A lookup happens only if no earlier attempt was made and nothing is cached.
        if (!historyFolderChecked && historyFolder == null) {
            try {
                historyFolder = StorageUtil.fromUriString(MainApp.getPrefs().pathHistory());
            } catch (Exception e) {
                L2.e(e);
            }
        }
        // This is set even when the lookup threw, so a failure stays cached (folder null) until
        // reset().
        historyFolderChecked = true;
        return historyFolder;
    }

    public static String getHistoryPath()
    {
        return MainApp.getPrefs().pathHistory();
    }

    public static List<DocumentFile> getHistoryImages(DBPhoneContact contact, boolean newestFirst)
    {
        DocumentFile folder = getHistoryFolder();
        List<DocumentFile> files = StorageUtil.listChildren(folder);
        String prefix = getFilePrefix(contact);
        ArrayList<DocumentFile> filtered = Filter.filter(files, file -> {
            // Files without a name are dropped here, which lets the sort below call getName
            // safely.
            if (file != null && file.getName() != null && file.getName().startsWith(prefix)) {
                return true;
            }
            return false;
        });

        // Ascending by name means oldest first, since all names share the prefix and the timestamp
        // has a fixed width.
        Collections.sort(filtered, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        if (newestFirst) {
            Collections.reverse(filtered);
        }

        return filtered;
    }

    public static void reset()
    {
        historyFolderChecked = false;
        historyFolder = null;
    }

    public static void useHistoryImage(SimpleResult res, DBPhoneContact contact, DocumentFile file, boolean addImageToHistory)
    {
        if (addImageToHistory) {
            // Wir erstellen ein .nomedia file, damit die History Bilder nicht in der Gallerie erscheinen!
            HistoryImageManager.createNoMediaFile();

            // The current photo is saved before it is replaced. Trimming runs once the chosen
            // picture is in the contact (the trim may delete that file), so the new file counts
            // toward the limit.
            Date timestamp = new Date();
            saveHistoryImage(contact, timestamp, res);

            // Only a real save error stops the update; a contact without a photo makes
            // saveHistoryImage return false without failing res, so the update goes ahead.
            if (res.getFailed()) {
                res.wrapError(MainApp.getInstance(), R.string.error_history_image_could_not_be_created);
                L2.e(res.getErrorMessage());
                return;
            }
        }

        // The same res now carries the photo update's outcome, which replaces the save step's
        // state.
        ContactsUtil.INSTANCE.updatePhotoFromHistory(res, contact, file, new Date());
        if (res.getFailed()) {
            // A failed update is only logged; with addImageToHistory, trimming still runs.
            L2.d(res.getErrorMessage());
        }
        if (addImageToHistory) {
            trimHistory(contact);
        }
    }

    /**
     * Returns true when saved. Returns false when the contact has no photo: a NoImageException or
     * FileNotFoundException in the cause chain, or a null bitmap. Returns null on any other error,
     * with the exception stored in res.
     */
    public static Boolean saveHistoryImage(DBPhoneContact contact, Date timestamp, SimpleResult res) {
        // Clears earlier state, so res reflects only this save.
        res.reset();
        try {
            Bitmap bmp = null;
            try {
                bmp = GlideUtil.contactBitmap(contact, false);
            } catch (ExecutionException e) {
                if (ExceptionUtil.INSTANCE.hasExceptionOfType(e, NoImageException.class)) {
                    return false;
                } else if (ExceptionUtil.INSTANCE.hasExceptionOfType(e, FileNotFoundException.class)) {
                    return false;
                } else {
                    // Other load failures are rethrown to the outer catch, which records them in
                    // res.
                    throw e;
                }
            }
            if (bmp == null) {
                return false;
            }
            String filename = createFileName(contact, timestamp);
            DocumentFile folder = getHistoryFolder();
            if (folder == null) {
                throw new Exception("History folder does not exist!");
            }
            DocumentFile image = folder.createFile("application/octet-stream", filename);
            if (image == null || !image.exists()) {
                throw new Exception("History file could not be created!");
            }
            OutputStream out = MainApp.getInstance().getContentResolver().openOutputStream(image.getUri());
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (Exception ex) {
            L2.e(ex);
            res.setException(ex);
        }
        return null;
    }
}
