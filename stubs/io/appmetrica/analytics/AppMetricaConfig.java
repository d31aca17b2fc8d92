// Stand-in for AppMetrica (not served here): keeps what it is given, nothing more.
package io.appmetrica.analytics;

public class AppMetricaConfig {
    public final String apiKey;

    AppMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey);
        }
    }
}
