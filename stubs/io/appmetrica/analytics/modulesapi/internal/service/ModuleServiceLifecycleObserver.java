// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.modulesapi.internal.service;

public interface ModuleServiceLifecycleObserver {}
