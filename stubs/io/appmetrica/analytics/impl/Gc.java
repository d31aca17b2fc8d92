// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.impl;

import android.content.Intent;
import io.appmetrica.analytics.modulesapi.internal.service.ModuleServiceLifecycleObserver;

public class Gc {
    public static void a(ModuleServiceLifecycleObserver o, Intent i) {}
    public static void b(ModuleServiceLifecycleObserver o, Intent i) {}
}
