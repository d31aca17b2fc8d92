/*
 * Turns the user's consent answer into AppMetrica state: activation happens at most once per
 * process, and each later answer only switches data sending on or off.
 */
package unnamed;

import android.content.Context;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

/** Install analytics (AppMetrica): started only once the user allows it, and its sending follows the choice. */
public final class AnalyticsConsent {
    /** The code holds no AppMetrica key of its own: a placeholder. */
    static final String API_KEY = "00000000-0000-0000-0000-000000000000";
    /**
     * Static and shared across the process, and read or written only inside the synchronized
     * setConsent.
     */
    private static boolean activated;

    /** AppMetrica is part of this build. */
    public static boolean isAvailable(Context context) {
        return true;
    }

    public static synchronized void setConsent(Context context, boolean allowed) {
        // A refusal before any activation leaves AppMetrica untouched.
        if (allowed && !activated) {
            AppMetrica.activate(context.getApplicationContext(), AppMetricaConfig.newConfigBuilder(API_KEY).build());
            activated = true;
        }
        if (activated) {
            AppMetrica.setDataSendingEnabled(allowed);
        }
    }
}
