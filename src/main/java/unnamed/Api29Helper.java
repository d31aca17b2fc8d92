/*
 * Groups methods that exist only from API 29, so each such call sits in one place.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.view.View;

/** Calls that exist from API 29. */
public final class Api29Helper {
    /** The file screen draws its own theme, so the system's forced dark mode stays off. */
    public static void prepareView(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void startForegroundCompat(Service service, Notification notification) {
        // The type is the one the manifest declares.
        service.startForeground(24, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
