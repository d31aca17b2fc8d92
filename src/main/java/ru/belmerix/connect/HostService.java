package ru.belmerix.connect;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import unnamed.ByteCrypto;
import unnamed.CompatApi;
import unnamed.DeviceIdentity;
import unnamed.ErrorReporter;
import unnamed.IoUtils;
import unnamed.LoadRunnable;
import unnamed.Localizer;
import unnamed.PhoneSession;
import unnamed.ProtoCueList;
import unnamed.ProtoWriter;
import unnamed.RegistrationMessage;
import unnamed.SessionRunnable;

/**
 * Phone access in the foreground: registered with the relay (port 21118) under this phone's ID, it
 * takes one incoming connection at a time ({17: {1: session ID, 2: relay host, 3: port, 4: the
 * computer's ID}} on the registration connection) and shows the screen through MediaProjection and
 * an AVC encoder.
 */
public final class HostService extends Service {
    public static final Object stateLock = new Object();
    public static volatile HostService instance;
    public static volatile String stopReason = "Приём выключен";
    public static volatile boolean accountIdPending;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean readyToConnect, connected, connecting, aborting, stopped;
    public volatile boolean controlRequested, controlSupported, controlAllowed;
    public volatile String statusText = "Подключение к серверу…", sessionId = "", phoneId = "";
    public volatile String requesterName = "", requesterId = "";
    public volatile CompletableFuture consentFuture;
    public volatile PhoneSession registration, session;
    public MediaProjection projection;
    public VirtualDisplay display;
    public volatile MediaCodec encoder;
    public int screenWidth, screenHeight;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (instance == this) return START_NOT_STICKY;
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("host", "Доступ к телефону", NotificationManager.IMPORTANCE_DEFAULT));
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(3, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(3, buildNotification());
        }
        Intent data = intent == null ? null : Build.VERSION.SDK_INT >= 33 ? (Intent) CompatApi.getProjectionExtra(intent) : intent.getParcelableExtra("projection");
        MediaProjectionManager projections = getSystemService(MediaProjectionManager.class);
        projection = data == null ? null : projections.getMediaProjection(Activity.RESULT_OK, data);
        if (projection == null) {
            stopReason = "Показ экрана не разрешён";
            aborting = true;
            stopSelf();
            return START_NOT_STICKY;
        }
        // Android 14 wants the callback before the capture; a stop from the system ends access.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, mainHandler);
        controlRequested = intent.getBooleanExtra("control", false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        synchronized (stateLock) {
            instance = this;
        }
        new Thread(new SessionRunnable(this, (byte) 0), "BelmeRix-host").start();
        return START_NOT_STICKY;
    }

    /** Keeps the registration up while access is on, coming back after 5 s when it fails. */
    public void registrationLoop() {
        while (!stopped) {
            DeviceIdentity identity = DeviceIdentity.load(this);
            try (PhoneSession registration = new PhoneSession()) {
                this.registration = registration;
                if (stopped) return;
                registration.channel.socket = IoUtils.connect(registration.channel.rawSocket, "relay.example", 21118, 8000, new LoadRunnable(registration.channel, (byte) 1));
                registration.channel.writeFrame(((ByteArrayOutputStream) RegistrationMessage.build(identity.id, identity.uuid, identity.publicKey).buffer).toByteArray());
                ProtoCueList reply = registration.channel.readMessage();
                if (!reply.hasField(16) || reply.getMessageField(16).getVarintField(1) != 0)
                    ErrorReporter.report("Сервер не подтвердил регистрацию этого ID");
                phoneId = identity.id;
                sessionId = reply.getMessageField(16).getStringField(2);
                readyToConnect = true;
                setStatus("Готов к подключению");
                while (!stopped) {
                    ProtoCueList message = registration.channel.readMessage();
                    PhoneSession current = session;
                    if (message.hasField(17) && (current == null || current.closed) && consentFuture == null) {
                        session = new PhoneSession(Build.MANUFACTURER + " " + Build.MODEL, identity.publicKey, identity.signingKey, this);
                        session.startSession(message.getMessageField(17), message.getMessageField(17).hasField(2));
                    }
                }
            } catch (Exception e) {
                readyToConnect = false;
                if (!stopped) setStatus("Нет связи с сервером. Повтор…");
            } finally {
                identity.release();
            }
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Asks the owner through HostActivity; false when refused, cancelled, stopped or after 60 s. */
    public boolean askConsent(PhoneSession session, String name, String id) throws Exception {
        CompletableFuture consent = new CompletableFuture();
        synchronized (stateLock) {
            if (stopped) return false;
            requesterName = name;
            requesterId = id;
            consentFuture = consent;
        }
        setStatus("Запрос на подключение");
        startActivity(new Intent(this, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        session.pendingAuth = consent;
        try {
            return Boolean.TRUE.equals(consent.get(60, java.util.concurrent.TimeUnit.SECONDS));
        } catch (java.util.concurrent.TimeoutException e) {
            return false;
        } finally {
            synchronized (stateLock) {
                if (consentFuture == consent) consentFuture = null;
            }
            session.pendingAuth = null;
        }
    }

    /** The screen into an AVC encoder at most 1280 px on the long side, frames to the session. */
    public void startCapture(PhoneSession session) throws Exception {
        float scale = Math.min(1f, 1280f / Math.max(screenWidth, screenHeight));
        int width = Math.round(screenWidth * scale) & ~1, height = Math.round(screenHeight * scale) & ~1;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        display = projection.createVirtualDisplay("BelmeRix", width, height, getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, codec.createInputSurface(), null, null);
        codec.start();
        encoder = codec;
        new Thread(new SessionRunnable(this, (byte) 1), "BelmeRix-encoder").start();
    }

    /** Each output buffer as {9: {10: {1: {1: data, 2: key frame, 3: time ms}}, 14: 0}}; codec config goes before the next key frame. */
    public void drainEncoder() {
        MediaCodec codec = encoder;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] config = new byte[0];
        try {
            while (encoder == codec) {
                int index = codec.dequeueOutputBuffer(info, 100_000L);
                if (index < 0) continue;
                ByteBuffer buffer = codec.getOutputBuffer(index);
                byte[] data = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(data);
                codec.releaseOutputBuffer(index, false);
                boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    config = data;
                    continue;
                }
                ProtoWriter frame = new ProtoWriter((byte) 3);
                frame.writeBytesField(1, key ? ByteCrypto.concat(config, data) : data);
                frame.writeVarintField(2, key ? 1L : 0L);
                frame.writeVarintField(3, System.currentTimeMillis());
                ProtoWriter video = new ProtoWriter((byte) 3);
                video.writeBytesField(10, frame.wrap(1));
                video.writeVarintField(14, 0L);
                PhoneSession current = session;
                if (current != null) current.relayFrame(video.wrap(9));
            }
        } catch (Exception ignored) {
            // The encoder was released under this loop: the session ended.
        }
    }

    public void requestKeyFrame() {
        MediaCodec codec = encoder;
        Bundle request = new Bundle();
        request.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        if (codec != null) codec.setParameters(request);
    }

    public void sessionEnded(PhoneSession ended) {
        MediaCodec codec = encoder;
        encoder = null;
        if (display != null) display.release();
        display = null;
        if (codec != null) codec.release();
        synchronized (stateLock) {
            connected = connecting = controlAllowed = false;
        }
        if (!stopped) setStatus(readyToConnect ? "Готов к подключению" : "Нет связи с сервером. Повтор…");
    }

    public void setStatus(String text) {
        statusText = text;
        refreshNotification();
    }

    public void disableControl() {
        controlAllowed = false;
        refreshNotification();
    }

    public void refreshNotification() {
        if (instance != this) return;
        getSystemService(NotificationManager.class).notify(3, buildNotification());
        mainHandler.post(new SessionRunnable(this, (byte) 2));
    }

    public Notification buildNotification() {
        Localizer localizer = new Localizer(this, getSharedPreferences("interface", MODE_PRIVATE).getString("language", "system"));
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, HostActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(this, "host").setSmallIcon(R.drawable.ic_neon_wordmark).setOngoing(true).setContentIntent(open)
                .setContentTitle(localizer.translate("Доступ к телефону")).setContentText(localizer.translate(statusText)).build();
    }

    @Override
    public void onDestroy() {
        CompletableFuture consent;
        synchronized (stateLock) {
            stopped = true;
            if (instance == this) instance = null;
            if (!aborting) stopReason = "Приём выключен";
            consent = consentFuture;
            consentFuture = null;
        }
        if (consent != null) consent.complete(Boolean.FALSE);
        PhoneSession current = session, registered = registration;
        if (current != null) current.close();
        if (registered != null) registered.close();
        sessionEnded(current);
        if (projection != null) projection.stop();
        PhoneInputService.showPanel(false);
        super.onDestroy();
    }
}
