// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

public class X {
    public static Object f(X o) {
        return null;
    }
    public static Object g(X o) {
        return null;
    }
}
