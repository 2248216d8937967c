/*
 * Immutable value holding full and short payment URLs, target, environment and a nullable browser
 * package name.
 */
package app.redirect2

import app.environment.model.PayEnvironment as Environment

data class RedirectPollingConfig(
    val browserPackageName: String?,
    val environment: Environment,
    val paymentUrl: String,
    val shortPaymentUrl: String,
    val target: PaymentTarget,
)
