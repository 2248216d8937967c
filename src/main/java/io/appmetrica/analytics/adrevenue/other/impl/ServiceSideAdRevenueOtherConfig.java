/*
 * Immutable holder of the enabled and includeSource flags with a readable string form; equals and
 * hashCode are not overridden, so equality is by identity.
 */
package io.appmetrica.analytics.adrevenue.other.impl;

public final class ServiceSideAdRevenueOtherConfig {
    public final boolean enabled;
    public final boolean includeSource;

    public ServiceSideAdRevenueOtherConfig(boolean enabled, boolean includeSource) {
        this.enabled = enabled;
        this.includeSource = includeSource;
    }

    @Override
    public final String toString() {
        // Produces, for example, "ServiceSideAdRevenueOtherConfig(enabled=true,
        // includeSource=false)".
        return new StringBuilder("ServiceSideAdRevenueOtherConfig(enabled=").append(enabled).append(", includeSource=").append(includeSource).append(')').toString();
    }
}
