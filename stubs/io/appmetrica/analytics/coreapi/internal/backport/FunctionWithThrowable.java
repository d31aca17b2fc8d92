// Stand-in for a part of AppMetrica, used only by its own branches (not served here).
package io.appmetrica.analytics.coreapi.internal.backport;

public interface FunctionWithThrowable {
    Object apply(Object input);
}
