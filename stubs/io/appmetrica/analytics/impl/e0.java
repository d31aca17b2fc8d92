// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

import android.content.Context;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;

public class e0 {
    public static void a(e0 o, Context c, AppMetricaLibraryAdapterConfig a) {}
}
