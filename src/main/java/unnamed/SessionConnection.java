/*
 * Sits between a RelaySession and whichever activity is attached. The session calls the listener
 * methods on its own threads. Each method records its state in volatile fields, then forwards to
 * uiCallback when one is set. setListener and ui are synchronized, so attaching and detaching do
 * not race with event delivery. Password and code prompts block the session thread on a
 * CompletableFuture that the UI completes, and cleanup completes them with null so the session
 * thread can finish.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.MainActivity;

/**
 * MainActivity's connection: owns the RelaySession and keeps its state, so a recreated activity
 * can attach again (SessionService holds it meanwhile). Events go on to uiCallback while one is
 * attached.
 */
public final class SessionConnection implements SessionListener {
    public final Context context;
    public final String peerId;
    public final boolean relayed;
    public final RelaySession session;
    public final Bundle savedSession = new Bundle();
    public ConnectListener uiCallback;
    /**
     * Volatile because session threads write these and the UI thread reads them, often after a
     * re-attach.
     */
    public volatile boolean connected, destroyed, sessionSaved, wantsKeyboard;
    public volatile boolean canSavePassword = true;
    public volatile String hostName = "", userName = "", token = "", promptMessage = "";
    public volatile long timestamp;
    /**
     * mode starts at 3. The size and offsets hold the last reported display, so an activity that
     * attaches later can use them without waiting for another event.
     */
    public volatile int mode = 3, width, height, offsetX, offsetY;
    /**
     * Futures of the open password and code prompts; ask sets them and clears them again.
     */
    public volatile CompletableFuture pendingPrompt, pendingCode;
    /**
     * The typed password, kept until the session connects. It is guarded by this object's lock and
     * filled with zero chars once it is stored or on cleanup.
     */
    public char[] password;

    public SessionConnection(MainActivity activity, String peerId, boolean relayed, ClientConfig config) {
        this.context = activity.getApplicationContext();
        this.peerId = peerId;
        this.relayed = relayed;
        // The session is built with this object as its listener, so events arrive here even while
        // no activity is attached.
        this.session = new RelaySession(peerId, config, this);
    }

    public synchronized void setListener(ConnectListener listener) {
        uiCallback = listener;
    }

    public synchronized ConnectListener ui() {
        return uiCallback;
    }

    /** Ends the session and releases anyone waiting on a prompt. */
    public void cleanup() {
        // destroyed is set before close, so a prompt asked during shutdown completes at once
        // inside ask.
        destroyed = true;
        session.close();
        // Completing with null makes a waiting requestPassword or requestCode return null, the
        // same as a cancel.
        complete(pendingPrompt);
        complete(pendingCode);
        synchronized (this) {
            if (password != null) Arrays.fill(password, '\0');
            password = null;
        }
    }

    public static void complete(CompletableFuture future) {
        // Completing a future that is already done changes nothing, so calling cleanup twice is
        // harmless.
        if (future != null) future.complete(null);
    }

    /** Saves the password typed for this computer once the session is connected. */
    public synchronized void storePassword() {
        // Both a typed password and a live connection are needed; otherwise the password stays for
        // a later call.
        if (password == null || !connected) return;
        try {
            // A failure to save is ignored, and the password is wiped below either way.
            new ObjectHolder(context).savePassword(peerId, password);
        } catch (Exception ignored) {
        }
        Arrays.fill(password, '\0');
        password = null;
    }

    @Override
    public void onConnected() {
        connected = true;
        timestamp = System.currentTimeMillis();
        // Storing only after onConnected means the only password saved is one the computer
        // accepted.
        storePassword();
        // Releases a password prompt that may still be showing, since the connection no longer
        // needs it.
        complete(pendingPrompt);
        ConnectListener ui = ui();
        if (ui != null) ui.onConnected();
    }

    @Override
    public void onError(String status) {
        ConnectListener ui = ui();
        if (ui != null) ui.onError(status);
    }

    @Override
    public void onStateChanged(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        offsetX = x;
        offsetY = y;
        ConnectListener ui = ui();
        if (ui != null) ui.onStateChanged(width, height, x, y);
    }

    @Override
    public void onDisconnected(String error) {
        // With no activity attached, a TaskDispatcher of kind 3 is posted to the main thread
        // instead.
        destroyed = true;
        ConnectListener ui = ui();
        if (ui != null) ui.onDisconnected(error);
        else new Handler(Looper.getMainLooper()).post(new TaskDispatcher(this, (byte) 3));
    }

    @Override
    public void onPacket(ProtoCueList packet) {
    }

    @Override
    public void onData(String name, byte[] data, long packedTime, boolean last) {
    }

    @Override
    public char[] getPassword() {
        // Reads the stored password on every call, not the typed one held in password.
        return new ObjectHolder(context).loadPassword(peerId, false);
    }

    @Override
    public void onVideoFrame(String mime, byte[] frame, long timestamp, boolean keyFrame, Runnable done) {
        ConnectListener ui = ui();
        // done must run once per frame; with no activity attached, the frame is released at once.
        if (ui != null) ui.onVideoFrame(mime, frame, timestamp, keyFrame, done);
        else done.run();
    }

    @Override
    public void onPeerInfo(String hostName, String userName) {
        this.hostName = hostName;
        this.userName = userName;
        ConnectListener ui = ui();
        if (ui != null) ui.onPeerInfo(hostName, userName);
    }

    @Override
    public void onStats(int quality, int fps, long delayMs, boolean adaptive) {
        ConnectListener ui = ui();
        // Only the frame rate reaches the UI, written straight into the activity's currentFps.
        if (ui != null) ui.activity.currentFps = fps;
    }

    @Override
    public char[] requestPassword(String message) {
        return (char[]) ask(message, false);
    }

    @Override
    public String requestCode(String message) {
        return (String) ask(message, true);
    }

    /** Shows the prompt on the attached activity (a recreated one shows the password prompt again) and waits. */
    public Object ask(String message, boolean code) {
        // A code prompt only replaces pendingCode. A password prompt also keeps its message, so a
        // recreated activity can show it again.
        CompletableFuture future = new CompletableFuture();
        if (code) pendingCode = future;
        else {
            promptMessage = message;
            pendingPrompt = future;
        }
        // Checked after the future is published, so a cleanup running at the same time completes
        // it either here or through the pending field.
        if (destroyed) future.complete(null);
        ConnectListener ui = ui();
        if (ui != null) ui.showPrompt(future, message, code);
        try {
            // Blocks the session thread until the UI or cleanup completes the future; an
            // interruption or failure counts as a cancel and gives null.
            return future.get();
        } catch (Exception e) {
            return null;
        } finally {
            // The matching field is cleared even on failure, so no finished future is left behind
            // for a re-attach.
            if (code) pendingCode = null;
            else pendingPrompt = null;
        }
    }
}
