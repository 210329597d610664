package com.michaelflisar.foregroundservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * Replacement written for this project (the maker's foregroundservice library is not in the tree): a
 * foreground service that handles its start intents one after the other on a worker thread, like an
 * IntentService, and stops when none is left. Hooks: onServiceCreated() after creation,
 * onBeforeStartForeground() before the notification (notificationBuilder()) goes up under notificationId,
 * onHandleIntent(intent) per intent on the worker thread, onBeforeStopForeground() before it goes down,
 * onServiceDestroyed() at the end. If isNotificationShown is set by then, the builder's notification
 * stays, under finishedNotificationId.
 */
public abstract class BaseService extends Service {
    private final String name;
    private final String channelId;
    private final int notificationId;
    private final int finishedNotificationId;
    private final int smallIcon;
    private final int largeIcon;
    private final int title;
    private final int color;
    private NotificationCompat.Builder builder;
    private HandlerThread thread;
    private Handler handler;
    private boolean foreground = false;
    public boolean isNotificationShown = false;

    protected BaseService(String name, String channelId, int notificationId, int finishedNotificationId,
                          int smallIcon, int largeIcon, int title, int color) {
        this.name = name;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.finishedNotificationId = finishedNotificationId;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.title = title;
        this.color = color;
    }

    protected void onBeforeStartForeground() {
    }

    protected abstract void onHandleIntent(Intent intent);

    public void onBeforeStopForeground() {
    }

    public void onServiceCreated() {
    }

    protected void onServiceDestroyed() {
    }

    public NotificationCompat.Builder notificationBuilder() {
        return builder;
    }

    /** Shows the builder's current state in the foreground notification. */
    public void refreshNotification() {
        if (foreground)
            notificationManager().notify(notificationId, builder.build());
    }

    public void stop() {
        stopSelf();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon))
                .setContentTitle(getString(title))
                .setOngoing(true);
        if (color != -1)
            builder.setColor(ContextCompat.getColor(this, color));
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
        onServiceCreated();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!foreground) {
            onBeforeStartForeground();
            startForeground(notificationId, builder.build());
            foreground = true;
        }
        handler.post(() -> {
            if (intent != null)
                onHandleIntent(intent);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        onBeforeStopForeground();
        stopForeground(true);
        foreground = false;
        if (isNotificationShown)
            notificationManager().notify(finishedNotificationId, builder.setOngoing(false).build());
        onServiceDestroyed();
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
