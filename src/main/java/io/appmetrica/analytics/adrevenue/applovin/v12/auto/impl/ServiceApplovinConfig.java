/*
 * Immutable holder of one enabled flag with a readable string form; equals and hashCode are not
 * overridden here, so instances compare by identity.
 */
package io.appmetrica.analytics.adrevenue.applovin.v12.auto.impl;

public final class ServiceApplovinConfig {
    public final boolean enabled;

    public ServiceApplovinConfig(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ServiceApplovinConfig(enabled=").append(enabled).append(')').toString();
    }
}
