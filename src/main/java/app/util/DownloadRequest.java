/*
 * Immutable description of one download, built through its Builder; DownloadManager's Task reads
 * the package-private fields directly. Builder values left unset stay zero: one try, no wait
 * between tries, a progress report on every read when the length is known, and priority 0.
 */
package app.util;

import java.util.concurrent.TimeUnit;

/**
 * One file to download: where from, who is told, how often it is tried again and how often
 * progress is reported.
 */
public class DownloadRequest {
    final String url;
    final DownloadCallback callback;
    final int retryTime;
    final long retryIntervalMs;
    final long progressIntervalMs;
    final int priority;

    private DownloadRequest(Builder builder) {
        url = Checks.requireNonNull(builder.url, "url == null");
        // The no-op default lets the Task call the callback methods without null checks.
        callback = builder.callback != null ? builder.callback : new DownloadCallback();
        retryTime = builder.retryTime;
        retryIntervalMs = builder.retryIntervalMs;
        progressIntervalMs = builder.progressIntervalMs;
        priority = builder.priority;
    }

    public static class Builder {
        private String url;
        private DownloadCallback callback;
        private int retryTime;
        private long retryIntervalMs;
        private long progressIntervalMs;
        private int priority;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        /** How many more tries follow a failed one. */
        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing;
            // retryInterval(2, SECONDS) stores 2000.
            this.retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        /** Waiting requests with a higher priority start first. */
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
