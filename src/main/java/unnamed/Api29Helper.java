package unnamed;

import android.app.Notification;
import android.app.Service;
import android.view.View;

/** Calls that exist from API 29. */
public final class Api29Helper {
    /** The file screen draws its own theme, so the system's forced dark mode stays off. */
    public static void prepareView(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void startForegroundCompat(Service service, Notification notification) {
        // 1 is FOREGROUND_SERVICE_TYPE_DATA_SYNC, as in the manifest.
        service.startForeground(24, notification, 1);
    }
}
