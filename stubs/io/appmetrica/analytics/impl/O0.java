// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.plugins.PluginErrorDetails;

public class O0 {
    public static void a(O0 o, PluginErrorDetails d) {}
    public static void a(O0 o, PluginErrorDetails d, String s) {}
}
