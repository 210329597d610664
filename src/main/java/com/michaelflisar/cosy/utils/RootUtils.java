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
        Command cmd = new Command(0, false, commands) {

            @Override
            public void c(int id, String line) {
                super.c(id, line);
                res.add(line);
            }
        };
        cmd = shell.w(cmd);
        try {
            waitForCommand(cmd);
        } finally {
            shell.y();
        }
        L2.d("exitCode = %d", cmd.h());
        return res;
    }

    public static Shell openRootShell() throws RootDeniedException, IOException, TimeoutException {
        return RootTools.a(true);
    }

    public static final boolean isRootAvailable() throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        Shell shell = openRootShell();
        Command cmd = new Command(0, false, "su\n");
        cmd = shell.w(cmd);
        try {
            waitForCommand(cmd);
        } finally {
            shell.y();
        }
        int exitCode = cmd.h();
        return exitCode == 0 && cmd.j();
    }

    public static void checkRoot() throws RootDeniedException, IOException, InterruptedException, TimeoutException {
        if (!isRootAvailable())
            throw new RootDeniedException("Root access not available");
    }

    public static void waitForCommand(Command cmd) throws InterruptedException {
        while (!cmd.j()) {
            Thread.sleep(50);
        }
    }

}
