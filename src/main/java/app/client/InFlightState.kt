package app.client

/** A sign-in left in flight: where it started, its session and when (read back by DoubleOAuthInFlightStore). */
data class InFlightState(val source: String, val sessionId: String?, val startedAtMs: Long?)
