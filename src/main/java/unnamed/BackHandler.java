/*
 * Each back gesture takes the first matching step: an active session asks to confirm the
 * disconnect, an open settings panel closes, and otherwise the activity finishes.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;

import ru.belmerix.connect.MainActivity;

/** Back on API 33+, as MainActivity.onBackPressed does before: session, then settings, then leave. */
public final class BackHandler implements OnBackInvokedCallback {
    public final MainActivity activity;
    public final byte kind;

    public BackHandler(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        if (activity.sessionActive) {
            activity.confirmDisconnect();
        } else if (activity.settingsLayout != null && activity.settingsLayout.getVisibility() == View.VISIBLE) {
            activity.setSettingsPanelVisible(false);
        } else {
            activity.finish();
        }
    }
}
