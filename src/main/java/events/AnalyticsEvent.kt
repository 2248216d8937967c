package events

import app.auth.oauth.ProductEvent

/** A biometric prompt's telemetry: the error type, the prompt's error code and message. */
class AnalyticsEvent(
    errorType: Any,
    code: Int? = null,
    message: String? = null,
) : ProductEvent {
    override val type: String = "biometric_prompt_error"
    override val params: Map<String, String?> = mapOf(
        "error_type" to errorType.toString(),
        "code" to code?.toString(),
        "message" to message,
    )
}
