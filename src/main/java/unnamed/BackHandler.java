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
        MainActivity a = activity;
        if (a.sessionActive) {
            a.confirmDisconnect();
        } else if (a.settingsLayout != null && a.settingsLayout.getVisibility() == View.VISIBLE) {
            a.setSettingsPanelVisible(false);
        } else {
            a.finish();
        }
    }
}
