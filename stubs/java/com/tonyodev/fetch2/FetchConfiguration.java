package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Stands in for Fetch2's com.tonyodev.fetch2.FetchConfiguration (the library is not served here):
 * the settings a Fetch instance is made with. The stand-in honours the namespace, the number of
 * downloads run at once, the progress reporting interval and the connection timeouts.
 */
public final class FetchConfiguration {
    public final Context appContext;
    public final String namespace;
    public final int concurrentLimit;
    public final long progressReportingIntervalMillis;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    private FetchConfiguration(Builder builder) {
        this.appContext = builder.appContext;
        this.namespace = builder.namespace;
        this.concurrentLimit = builder.concurrentLimit;
        this.progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
    }

    public String getNamespace() {
        return namespace;
    }

    public Context getAppContext() {
        return appContext;
    }

    public static final class Builder {
        private final Context appContext;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        private long progressReportingIntervalMillis = 2000L;
        private int connectTimeoutMillis = 20000;
        private int readTimeoutMillis = 20000;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setNamespace(String namespace) {
            if (namespace != null && !namespace.isEmpty()) {
                this.namespace = namespace;
            }
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            if (limit < 0) {
                throw new IllegalArgumentException("Concurrent limit cannot be less than 0");
            }
            this.concurrentLimit = limit;
            return this;
        }

        public Builder setProgressReportingInterval(long progressReportingIntervalMillis) {
            if (progressReportingIntervalMillis < 0) {
                throw new IllegalArgumentException("progressReportingIntervalMillis cannot be less than 0");
            }
            this.progressReportingIntervalMillis = progressReportingIntervalMillis;
            return this;
        }

        /**
         * Timeouts are set on the configuration builder in this stub; Fetch2's builder has no such
         * setter and takes its timeouts from the downloader it is given.
         */
        public Builder setTimeouts(int connectTimeoutMillis, int readTimeoutMillis) {
            this.connectTimeoutMillis = connectTimeoutMillis;
            this.readTimeoutMillis = readTimeoutMillis;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
