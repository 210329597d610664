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

    /** isAccessGiven() */
    public static boolean d() {
        return Boolean.parseBoolean(System.getProperty("cosy.root"));
    }

    /** isRootAvailable() */
    public static boolean e() {
        return Boolean.parseBoolean(System.getProperty("cosy.root"));
    }

    /** getShell(root): a root shell is refused while root access is not given. */
    public static Shell a(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !d()) {
            throw new RootDeniedException("Root Access Denied");
        }
        return new Shell();
    }
}
