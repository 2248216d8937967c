/*
 * Immutable value holding a single enabled flag, with a readable string form and value-based
 * equality, so two instances carrying the same flag are equal and share a hash code.
 */
package io.appmetrica.analytics.adrevenue.applovin.v12.auto.impl;

public final class ClientApplovinConfig {
    public final boolean enabled;

    public ClientApplovinConfig(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String toString() {
        // Produces, for example, "ClientApplovinConfig(enabled=true)".
        return new StringBuilder("ClientApplovinConfig(enabled=").append(enabled).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClientApplovinConfig)) {
            return false;
        } else {
            ClientApplovinConfig config = (ClientApplovinConfig) other;
            // The flag is the only field, so it alone decides equality.
            return enabled == config.enabled;
        }
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false, which keeps this consistent
        // with equals.
        int result = Boolean.hashCode(enabled);
        return result;
    }
}
