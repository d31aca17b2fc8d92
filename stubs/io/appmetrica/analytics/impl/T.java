// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

public class T {
    public static Object a(X o) {
        return null;
    }
}
