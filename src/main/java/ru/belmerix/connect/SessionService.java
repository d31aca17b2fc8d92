package ru.belmerix.connect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import unnamed.RelaySessionTask;
import unnamed.TaskDispatcher;
import unnamed.TaskEntry;
import unnamed.SessionConnection;

/**
 * Foreground service that keeps MainActivity's connection alive while the activity is recreated
 * or in the background. Its notification's action ends the session.
 */
public final class SessionService extends Service {
    private static final String ACTION_STOP = "ru.belmerix.connect.STOP_SESSION";
    public static volatile TaskEntry mainSessionEntry;
    /** Nothing binds to this service, so it stays 0 and teardown always stops the service. */
    public static volatile int foregroundCount;
    public static long lastTaskId;

    /** Publishes the connection with its UI callback, starts the service and the session thread. */
    public static void start(Context context, SessionConnection connection, Runnable callback) {
        mainSessionEntry = new TaskEntry(connection, callback);
        context.startForegroundService(new Intent(context, SessionService.class));
        new Thread(new RelaySessionTask(connection.session, (byte) 24), "BelmeRix-session").start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskEntry entry = mainSessionEntry;
        if (intent == null || entry == null || ACTION_STOP.equals(intent.getAction())) {
            // The callback lets an attached activity go home; the teardown then closes the session.
            if (entry != null) {
                entry.callback.run();
                new TaskDispatcher(entry.connection, (byte) 3).run();
            }
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationChannel channel = new NotificationChannel("session", FileService.localize(this, "Подключение"), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        PendingIntent open = PendingIntent.getActivity(this, 26, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent stop = PendingIntent.getService(this, 27, new Intent(this, SessionService.class).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, "session")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("BelmeRix Connect")
                .setContentText(entry.connection.peerId)
                .setContentIntent(open)
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(null, FileService.localize(this, "Отключиться"), stop).build())
                .build();
        if (Build.VERSION.SDK_INT >= 29) startForeground(26, notification, 1);
        else startForeground(26, notification);
        return START_NOT_STICKY;
    }
}
