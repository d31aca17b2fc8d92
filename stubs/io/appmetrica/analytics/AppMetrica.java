// Stand-in for AppMetrica (not served here): keeps what it is given, nothing more.
package io.appmetrica.analytics;

import android.content.Context;

public class AppMetrica {
    public static AppMetricaConfig config;
    public static boolean dataSendingEnabled;

    /**
     * Only keeps the config here; AppMetrica itself starts its SDK.
     */
    public static void activate(Context context, AppMetricaConfig value) {
        config = value;
    }

    public static void setDataSendingEnabled(boolean value) {
        dataSendingEnabled = value;
    }
}
