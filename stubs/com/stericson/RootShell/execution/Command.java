package com.stericson.RootShell.execution;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in written for this project for RootShell's Command: run by {@link Shell}, its command lines
 * go to a new {@code sh} process of this machine (stderr merged into the output); each output line
 * goes to {@link #commandOutput(int, String)} (on the creating thread's looper when
 * handlerEnabled), then the exit code is set and the command is finished.
 */
public class Command {

    private final int id;
    private final String[] command;
    private final Handler handler;
    private volatile int exitCode = -1;
    private volatile boolean finished = false;

    public Command(int id, boolean handlerEnabled, String... command) {
        this.id = id;
        this.command = command;
        this.handler = handlerEnabled && Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
    }

    /** Called for each line the command prints. */
    public void commandOutput(int id, String line) {
    }

    /** -1 until the command has finished. */
    public int getExitCode() {
        return exitCode;
    }

    public boolean isFinished() {
        return finished;
    }

    void run() {
        int code = -1;
        Process process = null;
        try {
            process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                for (String line : command) {
                    in.write(line);
                    in.write('\n');
                }
            }
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    final String l = line;
                    deliver(() -> commandOutput(id, l));
                }
            }
            code = process.waitFor();
        } catch (Exception e) {
            if (process != null) {
                process.destroy();
            }
        }
        final int result = code;
        deliver(() -> {
            exitCode = result;
            finished = true;
        });
    }

    private void deliver(Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
