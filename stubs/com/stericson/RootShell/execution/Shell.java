package com.stericson.RootShell.execution;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in written for this project for RootShell's Shell (opened by RootTools only while root is
 * switched on): runs the commands added to it one after the other on a background thread.
 */
public class Shell {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RootShell");
        t.setDaemon(true);
        return t;
    });

    /** Starts the command and returns it at once; it reports through its callbacks. */
    public Command add(final Command command) throws IOException {
        executor.execute(command::run);
        return command;
    }

    /** Commands already added still run to their end. */
    public void close() throws IOException {
        executor.shutdown();
    }
}
