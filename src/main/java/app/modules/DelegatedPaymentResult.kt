/*
 * Pairs a parsed payment result with whether a fallback is needed.
 */
package app.modules

import com.yandex.pay.payment.YPayResult

data class DelegatedPaymentResult(
    val isFallbackNeeded: Boolean,
    val payResult: YPayResult,
)
