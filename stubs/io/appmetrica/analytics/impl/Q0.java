// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

import android.content.Context;
import io.appmetrica.analytics.AdRevenue;
import io.appmetrica.analytics.AppMetricaConfig;
import java.util.List;

public class Q0 {
    public static void a(Q0 o, AdRevenue r) {}
    public static void a(Q0 o, String s, Throwable t) {}
    public static void a(Q0 o, Context c, AppMetricaConfig a) {}
    public static void a(Q0 o, String s, List l) {}
    public static void b(Object[] a) {}
}
