package ru.alneria.sdk.positioning.radar

/**
 * Whether the radar (positioning from Wi-Fi, cell towers and IP) is used, and how.
 */
sealed class RadarApiSettings {
    object OFF : RadarApiSettings()

    /**
     * @property minimalAcceptableGpsAccuracyM a primary fix at least this accurate wins over the
     * radar; -1 makes the radar win whenever it has a fix
     * @property activePollTimeoutMs polling interval while the radar is the selected source
     * @property idlePollTimeoutMs polling interval otherwise
     */
    data class ON(
        val apiKey: String,
        val baseUrl: String,
        val minimalAcceptableGpsAccuracyM: Int,
        val activePollTimeoutMs: Long,
        val idlePollTimeoutMs: Long,
        val appId: String? = null,
        val httpClient: RadarApiHttpClient = DefaultHttpClient(),
    ) : RadarApiSettings()
}
