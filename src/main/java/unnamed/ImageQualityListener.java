/*
 * Handles a choice in the quality list. It maps the row to a quality level, saves it, sends it
 * with the FPS cap to a live session, and redraws the settings panel when that panel is open
 * outside a session.
 */
package unnamed;

import android.view.View;

import ru.belmerix.connect.MainActivity;

/** The picture quality list: rows 0-3 are qualities 0 (automatic), 2, 3 and 4; kept and sent to the session. */
public final class ImageQualityListener implements ChoiceListener {
    public final MainActivity activity;
    public final boolean inSession;

    public ImageQualityListener(MainActivity activity, boolean inSession) {
        this.activity = activity;
        this.inSession = inSession;
    }

    @Override
    public void onChoice(int which) {
        MainActivity a = activity;
        // Row 0 stays 0. Rows 1-3 skip the value 1, so row 2 becomes 3.
        a.quality = which == 0 ? 0 : which + 1;
        a.saveSettings();
        send(a);
        if (!inSession && a.settingsLayout != null && a.settingsLayout.getVisibility() == View.VISIBLE) {
            a.showSettingsPanel();
        }
    }

    /** Sends the quality and maximum FPS to a connected session, off the main thread. */
    static void send(MainActivity a) {
        RelaySession session = a.session;
        // Both values are read here, before the hand-off. A failure in setQuality is swallowed, so
        // the saved setting stays as chosen and no message is shown.
        int quality = a.quality, fps = a.maxFps;
        if (session != null && a.connected) {
            a.worker.execute(() -> {
                try {
                    session.setQuality(quality, fps);
                } catch (Exception ignored) {
                }
            });
        }
    }
}
