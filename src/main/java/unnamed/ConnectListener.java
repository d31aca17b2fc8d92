/*
 * Turns one connection's callbacks into changes on the activity. Every UI change is posted through
 * postForGeneration with the generation captured at construction. Video frames skip the posting
 * and compare the generation directly. On connect, the one-time password is stored and wiped, and
 * history and the last ID are recorded once per connection. State changes keep the remote display
 * geometry and cursor in step.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import ru.belmerix.connect.MainActivity;

/** Carries a connection's events to MainActivity, on its UI thread and only for the generation it was made for. */
public final class ConnectListener {
    public final MainActivity activity;
    public final String peerId;
    public final int generation;
    public final boolean relayed;

    public ConnectListener(MainActivity activity, String peerId, int generation, boolean relayed) {
        this.activity = activity;
        this.peerId = peerId;
        this.generation = generation;
        this.relayed = relayed;
    }

    /**
     * Every UI callback funnels through here, so each one carries this listener's generation into
     * postForGeneration.
     */
    public void post(Runnable runnable) {
        activity.postForGeneration(runnable, generation);
    }

    public void onConnected() {
        post(() -> {
            MainActivity a = activity;
            a.connected = true;
            a.loadingText.setText(a.localize("Открываем рабочий стол…"));
            a.dismissPendingPrompt();
            // The password is taken and the activity's field cleared first, so it is handed over
            // only once. The array is zeroed afterwards whether saving succeeded or threw.
            char[] password = a.passwordChars;
            a.passwordChars = null;
            if (password != null) {
                try {
                    a.passwordStore.savePassword(peerId, password);
                } catch (Exception ignored) {
                }
                Arrays.fill(password, '\0');
            }
            SessionConnection connection = a.connection;
            // History and the last ID, once per connection (onCreate does the same after a recreation).
            if (connection != null && !connection.sessionSaved) {
                a.peerStore.addRecent(peerId, a.sessionHostName, a.sessionUser, a.relay, a.quality, a.maxFps, a.touchMode, relayed);
                AccountClient.startAddressBookSync(a);
                connection.sessionSaved = true;
                // A relayed connection gets the "/r" suffix, so ID 123 reached through the relay
                // is stored as "123/r".
                a.prefs.edit().putString("lastId", peerId + (relayed ? "/r" : "")).apply();
            }
            a.updateSoundIcon();
            a.updateScale();
            a.hideSystemBars();
            a.showToolbar();
        });
    }

    public void onError(String status) {
        post(() -> activity.loadingText.setText(activity.localize(status)));
    }

    public void onStateChanged(int width, int height, int x, int y) {
        post(() -> {
            MainActivity a = activity;
            // The cursor starts in the middle of a newly shown display.
            if (a.remoteWidth != width || a.remoteHeight != height || a.remoteOffsetX != x || a.remoteOffsetY != y) {
                // Example: a 1920x1080 display at offset (1920, 0) puts the cursor at (2880, 540).
                a.cursorX = x + width / 2f;
                a.cursorY = y + height / 2f;
            }
            a.remoteWidth = width;
            a.remoteHeight = height;
            a.remoteOffsetX = x;
            a.remoteOffsetY = y;
            VideoDecoder renderer = a.renderer;
            if (renderer != null) renderer.sizeSurface(width, height);
            a.updateScale();
        });
    }

    public void onDisconnected(String error) {
        post(() -> {
            MainActivity a = activity;
            // A disconnect that arrives when no session is active changes nothing.
            if (!a.sessionActive) return;
            a.resetToHome(true);
            // A null error shows the ready status. Otherwise the localized error is shown in the
            // status text.
            if (error == null) a.showReadyStatus();
            else a.statusText.setText(a.localize(error));
        });
    }

    public void onVideoFrame(String mime, byte[] frame, long timestamp, boolean keyFrame, Runnable done) {
        FrameQueue sink = activity.videoSink;
        // Frames are not posted to the UI thread. When there is no sink or the generation has
        // moved on, the frame is dropped and done is run at once.
        if (sink != null && activity.generation == generation) sink.push(mime, frame, timestamp, keyFrame, done);
        else done.run();
    }

    public void onPeerInfo(String hostName, String userName) {
        post(() -> {
            activity.sessionHostName = hostName;
            activity.sessionUser = userName;
        });
    }

    /** The password dialog (MultiTaskRunnable kind 7) or, through kind 8, the code dialog. */
    public void showPrompt(CompletableFuture future, String message, boolean code) {
        // The code flag picks the dialog: true builds kind 8 around a CodeRequestHandler, false
        // builds kind 7 around the activity. Both get the same future and message and go through
        // post.
        post(code ? new MultiTaskRunnable(new CodeRequestHandler(activity), message, future, (byte) 8) : new MultiTaskRunnable(activity, future, message, (byte) 7));
    }
}
