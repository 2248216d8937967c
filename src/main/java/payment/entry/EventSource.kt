package payment.entry

import app.auth.oauth.ProductEvent

/** Product events without parameters that the pay ticket flow reports. */
enum class EventSource(override val type: String) : ProductEvent {
    BIOMETRIC_REQUIRED("Payment_Session_Biometric_Required");

    override val params: Map<String, String?> get() = emptyMap()
}
