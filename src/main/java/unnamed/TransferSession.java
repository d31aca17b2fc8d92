/*
 * Keeps one file session alive apart from FilesActivity. It owns the relay session and the
 * FileTransferSession built on it, and receives the relay's events on the session threads. It
 * stores what the screen needs in volatile fields and forwards events to listener when one is
 * attached. File messages go to the activity or, with none attached, straight to transfers.
 * Password and code prompts block the session thread on a future that the activity or close
 * completes.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.belmerix.connect.FileService;
import ru.belmerix.connect.FilesActivity;

/**
 * The process-wide file session with one computer: its relaySession, the transfers and the
 * state FilesActivity shows again after a recreation. Events go on to
 * listener while an activity is attached.
 */
public final class TransferSession implements SessionListener {
    public final Context context;
    public final String peerId;
    public final RelaySession relaySession;
    public final FileTransferSession transfers;
    /**
     * Set by the cancel button and cleared by TaskDispatcher2 kind 14 once the cancel has been
     * sent.
     */
    public final AtomicBoolean ended = new AtomicBoolean();
    public FilesActivity listener;
    /**
     * Written on session threads and read on the UI thread, hence volatile.
     */
    public volatile boolean closed, started, transferring, listingLoaded;
    public volatile String currentPath = "";
    public volatile List entries = new ArrayList();
    /**
     * The open prompts and their texts, stored so a recreated activity can show them again.
     */
    public CompletableFuture promptFuture, requestFuture;
    public String promptText = "", requestText = "";
    /** The entry and path of a download waiting for the document picker (request 502). */
    public TextResult pendingDownload;
    public String fileName;
    /**
     * The document a download writes to; finishTransfer takes it and clears it.
     */
    public volatile Uri downloadUri;
    /**
     * The password remembered for this session. It is guarded by this object's lock, copied on
     * read and wiped on close.
     */
    public char[] passwordChars;

    public TransferSession(FilesActivity activity, String peerId, ClientConfig config) {
        this.context = activity.getApplicationContext();
        this.peerId = peerId;
        this.relaySession = new RelaySession(peerId, config, this);
        // The transfers are built on relaySession wrapped in a LoadRunnable of kind 2, with this
        // object as their owner.
        this.transfers = new FileTransferSession(new LoadRunnable(relaySession, (byte) 2), config, this);
    }

    /**
     * Synchronized, so a read of listener sees the latest attach or detach.
     */
    public synchronized FilesActivity ui() {
        return listener;
    }

    public void close() {
        closed = true;
        transfers.close();
        relaySession.close();
        SessionConnection.complete(promptFuture);
        SessionConnection.complete(requestFuture);
        synchronized (this) {
            if (passwordChars != null) Arrays.fill(passwordChars, '\0');
            passwordChars = null;
        }
    }

    public void reportProgress(long done, long total) {
        FilesActivity a = ui();
        // The text is set on the main thread through postToMain, and both byte counts are
        // formatted as readable sizes.
        if (a != null) a.postToMain(() -> a.progressView.setText(Formatter.formatFileSize(a, done) + " / " + Formatter.formatFileSize(a, total)));
    }

    /** A transfer ended; a failed download's document is deleted. */
    public void finishTransfer(String message, boolean success) {
        transferring = false;
        // downloadUri is taken and cleared first, so a later finish sees null and deletes nothing.
        Uri document = downloadUri;
        downloadUri = null;
        // The failed document is deleted on a new thread through DispatchTask kind 9, off the
        // calling thread.
        if (!success && document != null) new Thread(new DispatchTask(this, document, (byte) 9)).start();
        // The notification is refreshed whether or not an activity is attached.
        FileService.refreshNotification(context);
        FilesActivity a = ui();
        if (a != null) a.postToMain(() -> {
            a.transferring = false;
            // Keep-screen-on is dropped when the transfer ends, and only a success reloads the
            // listing.
            a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            a.progressView.setText("");
            // On failure the given message is translated and shown; on success the ready text is
            // shown.
            a.statusView.setText(a.localizer.translate(success ? "Готов" : message));
            if (success) a.loadFileList(a.currentPath);
        });
    }

    @Override
    public void onConnected() {
        started = true;
        FilesActivity a = ui();
        if (a != null) a.onConnected();
    }

    @Override
    public void onError(String status) {
        FilesActivity a = ui();
        if (a != null) a.onError(status);
    }

    @Override
    public void onStateChanged(int width, int height, int x, int y) {
    }

    /** The computer or the network ended the session: it is released with its service. */
    @Override
    public void onDisconnected(String error) {
        started = false;
        // After a local close, closed is already true, so the service release is skipped.
        if (!closed) FileService.releaseSession((ContextWrapper) context, this);
        FilesActivity a = ui();
        if (a != null) a.onDisconnected(error);
    }

    @Override
    public void onPacket(ProtoCueList packet) {
        FilesActivity a = ui();
        // With no activity attached, transfers handle the message directly, so file messages are
        // still processed.
        if (a != null) a.onPacket(packet);
        else transfers.handleIncoming(packet);
    }

    @Override
    public void onData(String name, byte[] data, long packedTime, boolean last) {
    }

    /** The password remembered in this session, else the saved one. */
    @Override
    public synchronized char[] getPassword() {
        // A copy is returned, so the caller can wipe it without clearing the remembered password.
        if (passwordChars != null) return passwordChars.clone();
        return new ObjectHolder(context).loadPassword(peerId, false);
    }

    @Override
    public char[] requestPassword(String message) {
        CompletableFuture future = new CompletableFuture();
        FilesActivity a;
        // The future, the text and the listener read are handled under one lock, so they stay
        // consistent with each other.
        synchronized (this) {
            promptFuture = future;
            promptText = message;
            a = listener;
        }
        // A closed session answers with null at once instead of waiting.
        if (closed) future.complete(null);
        if (a != null) a.queueFuture(message, future);
        // Blocks the session thread until the prompt is answered; null means cancelled.
        return (char[]) await(future);
    }

    @Override
    public String requestCode(String message) {
        CompletableFuture future = new CompletableFuture();
        FilesActivity a;
        synchronized (this) {
            requestFuture = future;
            requestText = message;
            a = listener;
        }
        if (closed) future.complete(null);
        if (a != null) a.attachFuture(message, future);
        try {
            return (String) await(future);
        } finally {
            // Cleared after the wait even when it throws, so no finished future is left behind.
            requestFuture = null;
        }
    }

    public static Object await(CompletableFuture future) {
        try {
            // Any failure, including interruption, turns into null, the same answer as a cancel.
            return future.get();
        } catch (Exception e) {
            return null;
        }
    }
}
