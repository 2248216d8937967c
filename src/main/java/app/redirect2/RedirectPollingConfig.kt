package app.redirect2

import config.Environment

/**
 * Inputs for redirect polling. Only browserPackageName may be null.
 */
data class RedirectPollingConfig(
    val browserPackageName: String?,
    val environment: Environment,
    val paymentUrl: String,
    val shortPaymentUrl: String,
    val target: PaymentTarget,
)
