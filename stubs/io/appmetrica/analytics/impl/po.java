// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

public class po {
    public static Object a(String s) {
        return null;
    }
    public static Object a(byte[] b) {
        return null;
    }
}
