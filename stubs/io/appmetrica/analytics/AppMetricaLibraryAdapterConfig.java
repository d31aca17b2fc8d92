// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics;

public class AppMetricaLibraryAdapterConfig {}
