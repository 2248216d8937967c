/*
 * Holds one process-wide provider; each register call replaces the previous one, and only this
 * object can set it.
 */
package ru.alneria.sdk

public object RadarSettingsProviderRegistry {
    internal var implementation: ru.alneria.sdk.positioning.RadarSettingsProvider? = null
        private set

    /**
     * Register provider of [ru.alneria.sdk.positioning.RadarSettingsProvider].
     */
    public fun register(impl: ru.alneria.sdk.positioning.RadarSettingsProvider) {
        implementation = impl
    }
}
