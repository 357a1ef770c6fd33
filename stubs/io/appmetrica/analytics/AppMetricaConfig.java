/* Stand-in for AppMetrica analytics (io.appmetrica.analytics, not served): events go to the log (tag "AppMetrica"). The activation settings: the API key and whether the SDK logs. */
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    public final String apiKey;
    public final Boolean logs;

    private AppMetricaConfig(String apiKey, Boolean logs) {
        this.apiKey = apiKey;
        this.logs = logs;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;
        private Boolean logs;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLogs() {
            logs = Boolean.TRUE;
            return this;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey, logs);
        }
    }
}
