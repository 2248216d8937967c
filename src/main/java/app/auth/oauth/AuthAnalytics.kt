/*
 * Reports OAuth outcome events to analytics. Each method builds a parameter map and hands an
 * AuthEvent to the reporter. Every event carries a source that, unless the caller passes one, is
 * read from the state holder when the call is made.
 */
package app.auth.oauth

import analytics.Analytics
import app.auth4.ContextualStateHolder

class AuthAnalytics(private val analytics: Analytics, private val authRepository: ContextualStateHolder) {
    /**
     * This is recomputed on every read. Only a value of exactly true gives "extsdk_authorization";
     * false or null gives "merchant_authorization".
     */
    val authorizationSource: String get() = if (authRepository.getEvents().value == true) "extsdk_authorization" else "merchant_authorization"
    fun logOAuthCompleted(source: String? = authorizationSource) {
        analytics.report(AuthEvent("OAuth_Completed", mapOf("source" to source)))
    }
    fun logOAuthFailed(
        reason: String?,
        source: String? = authorizationSource,
    ) {
        analytics.report(
            AuthEvent("OAuth_Failed", mapOf("source" to source, "reason" to reason)),
        )
    }
    fun logDoubleOAuthFailed(
        durationMs: Long?,
        exception: String?,
        processInterrupted: Boolean,
        reason: String?,
        savedSessionId: String?,
        source: String? = authorizationSource,
    ) {
        // Optional fields are left out rather than stored as null. process_interrupted appears
        // only when true, so its absence means false.
        val params = buildMap<String, String?> {
            put("source", source)
            put("reason", reason)
            durationMs?.let { put("duration_ms", it.toString()) }
            exception?.let { put("exception", it) }
            if (processInterrupted) put("process_interrupted", "true")
            savedSessionId?.let { put("saved_session_id", it) }
        }
        analytics.report(AuthEvent("DoubleOAuth_Failed", params))
    }
}
