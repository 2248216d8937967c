/*
 * Holds the analytics given at construction and a ready flag; volatile makes writes to ready
 * visible to other threads.
 */
package app.state;

import androidx.annotation.NonNull;

import analytics.Analytics;

public final class StateHolder {

    public volatile boolean ready;
    @NonNull
    public final Analytics analytics;

    public StateHolder(@NonNull Analytics provider) {
        this.analytics = provider;
    }
}
