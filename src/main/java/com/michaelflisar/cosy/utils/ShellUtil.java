package com.michaelflisar.cosy.utils;

import com.stericson.RootShell.exceptions.RootDeniedException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class ShellUtil
{
    /**
     * The file at path if it exists, else null. With root the check runs in the root shell, which
     * also sees other apps' data folders.
     */
    public static File findExistingFile(String path, boolean root) throws RootDeniedException, IOException, InterruptedException, TimeoutException
    {
        if (path == null)
            return null;
        if (!root)
            return new File(path).exists() ? new File(path) : null;
        List<String> res = RootUtils.runCommands("ls \"" + path + "\"\n");
        return res.contains(path) ? new File(path) : null;
    }
}
