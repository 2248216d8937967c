/*
 * Immutable value pairing an enabled flag with an includeSource flag, with a readable string form
 * and equality and hashing over both fields, so configs with matching flags are interchangeable as
 * map keys or in comparisons.
 */
package io.appmetrica.analytics.adrevenue.other.impl;

public final class ClientSideAdRevenueOtherConfig {
    public final boolean enabled;
    public final boolean includeSource;

    public ClientSideAdRevenueOtherConfig(boolean enabled, boolean includeSource) {
        this.enabled = enabled;
        this.includeSource = includeSource;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ClientSideAdRevenueOtherConfig(enabled=").append(enabled).append(", includeSource=").append(includeSource).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClientSideAdRevenueOtherConfig)) {
            return false;
        } else {
            ClientSideAdRevenueOtherConfig config = (ClientSideAdRevenueOtherConfig) other;
            // Both flags must match; a mismatch on enabled returns false without checking
            // includeSource.
            if (enabled != config.enabled) return false;
            else return includeSource == config.includeSource;
        }
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(enabled);
        // Multiplying by 31 before adding keeps the order of the fields in the hash: enabled=true,
        // includeSource=false gives 1231*31 + 1237 = 39398, while the swapped flags give 1237*31 +
        // 1231 = 39578.
        result *= 31;
        return result + Boolean.hashCode(includeSource);
    }
}
