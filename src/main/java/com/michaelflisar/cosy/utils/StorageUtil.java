/*
 * openFolderPicker starts the system folder-tree picker. The activity's result callback must
 * forward its result to handleFolderSelectionResult with the same request code. That method
 * filters out foreign or cancelled results, optionally keeps the permission across restarts, and
 * passes the uri with a DocumentFile for it to the callback. A uri saved as a string is turned
 * back into a DocumentFile by fromUriString, and listChildren and containsChildNamed then read
 * that folder's files.
 */
package com.michaelflisar.cosy.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.michaelflisar.cosy.app.MainApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folders chosen by the user (storage access framework): picking one, reading the stored uri back
 * and listing a folder's files. A stored "file:" uri is read as a plain folder.
 */
public class StorageUtil
{
    public interface IFolderSelected
    {
        void onFolderSelected(Uri pickedDir, DocumentFile folder);
    }

    public static void openFolderPicker(Activity activity, int requestCode, boolean persistable)
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Persist and read/write grant flags are requested only when persistable is true;
        // otherwise the picker is started with the bare action.
        if (persistable)
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void handleFolderSelectionResult(Activity activity, int requestCode, int resultCode, Intent data, boolean persist, int folderRequestCode, IFolderSelected callback)
    {
        // Any other request code, a cancel, or a result without a uri returns silently, so an
        // activity can pass every result through here.
        if (requestCode != folderRequestCode || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        Uri pickedDir = data.getData();
        // takePersistableUriPermission throws SecurityException when the result carried no
        // persistable grant, so persist relies on the picker having been opened with persistable
        // true.
        if (persist)
            activity.getContentResolver().takePersistableUriPermission(pickedDir, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        callback.onFolderSelected(pickedDir, DocumentFile.fromTreeUri(activity, pickedDir));
    }

    public static DocumentFile fromUriString(String uriString)
    {
        Uri uri = Uri.parse(uriString);
        if ("file".equals(uri.getScheme()))
            return DocumentFile.fromFile(new File(uri.getPath()));
        return DocumentFile.fromTreeUri(MainApp.getInstance(), uri);
    }

    public static List<DocumentFile> listChildren(DocumentFile folder)
    {
        // A null folder gives an empty list; otherwise the files are copied into a new ArrayList
        // that callers may change.
        return folder == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(folder.listFiles()));
    }

    public static boolean containsChildNamed(DocumentFile folder, String name)
    {
        // folder must not be null; true when a child with exactly this name exists.
        return folder.findFile(name) != null;
    }
}
