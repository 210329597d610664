/*
 * Copies a bundled asset from the root of the app's asset folder to a file path. It finds the
 * asset by exact name among the listed assets and streams it across.
 */
package com.michaelflisar.cosy.utils;

import android.content.res.AssetManager;

import com.michaelflisar.cosy.app.MainApp;
import com.michaelflisar.lumberjack.L2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil
{
    /**
     * Copies the top-level asset named assetName to the path targetPath, creating parent folders and
     * overwriting any existing file. Returns true once the asset is copied. Returns false if
     * listing fails, no asset matches or the copy fails (the error is logged).
     */
    public static boolean copyAsset(String assetName, String targetPath)
    {
        final AssetManager assets = MainApp.getInstance().getAssets();

        String[] files;
        try
        {
            // Only the asset root is listed, so assetName must be a top-level name without
            // folders.
            files = assets.list("");
            if (files == null)
                return false;
        } catch (IOException e)
        {
            return false;
        }

        for (final String filename : files)
        {
            // The first exact name match is copied and its result returned; later entries are not
            // looked at.
            if (filename.equals(assetName))
            {
                InputStream in = null;
                OutputStream out = null;
                try
                {
                    in = assets.open(filename);
                    File outFile = new File(targetPath);
                    // A targetPath with no parent folder makes getParentFile() null; the resulting
                    // exception is caught below and the method returns false.
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();

                    out = new FileOutputStream(outFile);

                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = in.read(buf)) != -1)
                    {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e)
                {
                    L2.e(e);
                    return false;
                } catch (Exception e)
                {
                    L2.e(e);
                    return false;
                } finally
                {
                    // Both streams are closed on every path, including the early returns in the
                    // catch blocks; close failures are ignored.
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        } catch (IOException e)
                        {

                        }
                    }

                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        } catch (IOException e)
                        {

                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
