package com.stericson.RootTools;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in written for this project for RootTools (a rooted device is not at hand): root counts as
 * available and granted only while the Java system property {@code cosy.root} is "true" (read on
 * each call, off by default); the shell then runs its commands through this machine's {@code sh}.
 */
public final class RootTools {

    private RootTools() {
    }

    public static boolean isAccessGiven() {
        return Boolean.parseBoolean(System.getProperty("cosy.root"));
    }

    public static boolean isRootAvailable() {
        return Boolean.parseBoolean(System.getProperty("cosy.root"));
    }

    /** A root shell is refused while root access is not given. */
    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !isAccessGiven()) {
            throw new RootDeniedException("Root Access Denied");
        }
        return new Shell();
    }
}
