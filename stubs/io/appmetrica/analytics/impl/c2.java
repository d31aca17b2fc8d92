// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

import android.app.usage.UsageStatsManager;

public class c2 {
    public static Object b(K1 o, UsageStatsManager m) {
        return null;
    }
}
