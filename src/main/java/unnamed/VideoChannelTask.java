/*
 * A Runnable for the UI thread: kind 0 re-runs surfaceCreated if the surface is still valid, and
 * any other kind hides the connecting overlay when the first frame is shown.
 */
package unnamed;

import android.view.View;

import ru.belmerix.connect.MainActivity;

/** On the UI thread: kind 1, a frame was rendered; kind 0, the decode thread stopped, so the surface's decoder is built anew. */
public final class VideoChannelTask implements Runnable {
    public final VideoChannel channel;
    public final byte kind;

    public VideoChannelTask(VideoChannel channel, byte kind) {
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity activity = channel.activity;
        if (kind == 0) {
            // Skipped when the surface is no longer valid.
            if (activity.surfaceView.getHolder().getSurface().isValid()) activity.surfaceCreated(activity.surfaceView.getHolder());
        } else if (!activity.firstFrameShown) {
            // Setting the flag first keeps later frames from touching the overlay again.
            activity.firstFrameShown = true;
            activity.connectingOverlay.setVisibility(View.GONE);
        }
    }
}
