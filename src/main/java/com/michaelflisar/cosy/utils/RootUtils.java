/*
 * Runs commands in a root shell and blocks until they finish, collecting output lines. runCommands
 * and isRootAvailable both open a shell, add one command, poll it with waitForCommand and close
 * the shell in a finally block, even when the wait is interrupted.
 */
package com.michaelflisar.cosy.utils;

import com.michaelflisar.lumberjack.L2;
import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class RootUtils {

    public static final List<String> runCommands(String... commands) throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        final List<String> res = new ArrayList<>();
        Shell shell = openRootShell();
        // Each output line is appended to res as the shell reports it, and the full list is
        // returned once the command finishes.
        Command cmd = new Command(0, false, commands) {

            @Override
            public void commandOutput(int id, String line) {
                super.commandOutput(id, line);
                res.add(line);
            }
        };
        cmd = shell.add(cmd);
        try {
            waitForCommand(cmd);
        } finally {
            shell.close();
        }
        L2.d("exitCode = %d", cmd.getExitCode());
        return res;
    }

    public static Shell openRootShell() throws RootDeniedException, IOException, TimeoutException {
        return RootTools.getShell(true);
    }

    public static final boolean isRootAvailable() throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        Shell shell = openRootShell();
        Command cmd = new Command(0, false, "su\n");
        cmd = shell.add(cmd);
        try {
            waitForCommand(cmd);
        } finally {
            shell.close();
        }
        int exitCode = cmd.getExitCode();
        // Root counts as available when a bare su exits with code 0.
        return exitCode == 0 && cmd.isFinished();
    }

    public static void checkRoot() throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        if (!isRootAvailable())
            throw new RootDeniedException("Root access not available");
    }

    public static void waitForCommand(Command cmd) throws InterruptedException {
        // Polls every 50 ms with no time limit, so a command that never finishes blocks the
        // calling thread until it is interrupted.
        while (!cmd.isFinished()) {
            Thread.sleep(50);
        }
    }

}
