package com.michaelflisar.foregroundservice;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.reactivex.functions.Consumer;

/**
 * Replacement written for this project: startService(serviceClass, context, startMode, setup) starts
 * the service with an intent that setup fills in; startMode START_FOREGROUND (1) starts it as a foreground service.
 * Returns whether the service was found and started.
 */
public final class ServiceUtil {
    public static final int START_FOREGROUND = 1;

    private ServiceUtil() {}

    public static boolean startService(Class<? extends Service> serviceClass, Context context, int startMode, Consumer<Intent> setup) {
        Intent intent = new Intent(context, serviceClass);
        try {
            setup.accept(intent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ComponentName started = startMode == START_FOREGROUND && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? context.startForegroundService(intent)
                : context.startService(intent);
        return started != null;
    }
}
