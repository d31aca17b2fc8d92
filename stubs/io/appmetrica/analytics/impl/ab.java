// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

public class ab {
    public static void a(ab o) {}
}
