/*
 * Runs a foreground service that keeps one file-transfer TransferSession alive while the activity
 * that owns it may come and go. The static volatile activeSession is the handoff: the activity
 * stores a session there and starts the service, and onStartCommand copies it into the instance
 * field and goes foreground with a notification. That notification can reopen the activity for the
 * peer or send ACTION_STOP back here. releaseSession, onDestroy and onTaskRemoved clear
 * activeSession only while it still refers to the session being released, and then close it, so a
 * session published later is left alone.
 */
package ru.belmerix.connect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import unnamed.Api29Helper;
import unnamed.DispatchTask;
import unnamed.Localizer;
import unnamed.TransferSession;

public final class FileService extends Service {
    private static final String CHANNEL_ID = "file-session";
    private static final String ACTION_STOP = "ru.belmerix.connect.STOP_FILES";

    /**
     * Volatile so a session published by FilesActivity is seen by later reads in other code.
     */
    public static volatile TransferSession activeSession;

    public TransferSession session;

    /**
     * Identity check: if another session has replaced the released one, nothing is closed and the
     * service is not stopped.
     */
    public static void releaseSession(ContextWrapper context, TransferSession releasedSession) {
        if (activeSession == releasedSession) {
            activeSession = null;
            releasedSession.close();
            context.stopService(new Intent(context, FileService.class));
        }
    }

    public static Notification buildNotification(Context context, TransferSession session) {
        // Request codes 24 and 25 keep the two PendingIntents distinct, and FLAG_UPDATE_CURRENT
        // makes the open intent carry the current session's peerId.
        PendingIntent open = PendingIntent.getActivity(context, 24, new Intent(context, FilesActivity.class)
                        .putExtra("id", session.peerId)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent stop = PendingIntent.getService(context, 25,
                new Intent(context, FileService.class).setAction(ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(localize(context, "РуЭкран · передача файлов"))
                .setContentText(localize(context, session.transferring ? "Передача…" : "Файловое соединение активно"))
                .setContentIntent(open)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .addAction(new Notification.Action.Builder(
                        null, localize(context, "Отключиться"), stop).build())
                .build();
    }

    public static void refreshNotification(Context context) {
        // The static field is read once so the null and closed checks and the posted task all use
        // the same object even if another thread republishes the field.
        TransferSession activeSession = FileService.activeSession;
        if (activeSession != null && !activeSession.closed) {
            // The work is posted to the main looper, so it runs there rather than on the caller's
            // thread.
            new Handler(Looper.getMainLooper()).post(new DispatchTask(activeSession, context, (byte) 8));
        }
    }

    public static String localize(Context context, String text) {
        // The language preference is read again on every call, with "system" when it is unset.
        Localizer localizer = new Localizer(context, context.getSharedPreferences(
                "interface", Context.MODE_PRIVATE).getString("language", "system"));
        return localizer.translate(text);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public final void onDestroy() {
        // The field is cleared before the comparison, so the destroyed instance keeps no
        // reference; the session is closed only if it is still the published one.
        TransferSession ownedSession = session;
        session = null;
        if (ownedSession != null && activeSession == ownedSession) {
            activeSession = null;
            ownedSession.close();
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        TransferSession activeSession = FileService.activeSession;
        // A null intent, no published session or the stop action all end the service without going
        // foreground.
        if (intent == null || activeSession == null
                || ACTION_STOP.equals(intent.getAction())) {
            if (activeSession != null) {
                releaseSession(this, activeSession);
            }
            stopSelf();
            return START_NOT_STICKY;
        }
        // Keeps the session this instance serves, for onDestroy and onTaskRemoved.
        session = activeSession;
        // Creating a channel whose id already exists does not create a second one, so this runs on
        // every start.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, localize(this, "Передача файлов"), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        // On API 29 and up, foreground start goes through Api29Helper; older versions use
        // notification id 24 directly.
        if (Build.VERSION.SDK_INT >= 29) {
            Api29Helper.startForegroundCompat(this, buildNotification(this, activeSession));
        } else {
            startForeground(24, buildNotification(this, activeSession));
        }
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task releases this instance's session and stops the service.
        TransferSession ownedSession = session;
        if (ownedSession != null) {
            releaseSession(this, ownedSession);
        }
        stopSelf();
    }
}
