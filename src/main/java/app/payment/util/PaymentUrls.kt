/*
 * Builds the payment link URL, with the environment choosing the host. Link, session, client and
 * contract version are always added, while merchant id and metadata are added only when present.
 */
package app.payment.util

import app.environment.model.PayEnvironment as b_2
import android.net.Uri

fun buildPaymentUrl(
    clientId: String,
    environment: b_2,
    merchantId: String?,
    metadata: String?,
    paymentUrl: String,
    sessionId: String
): String {
    // This when has no else, so a new environment value will not compile until it is given a host
    // here.
    val host = when (environment) {
        b_2.SANDBOX -> "applink.sandbox.pay.yandex.ru"
        b_2.TESTING -> "applink.test.pay.yandex.ru"
        b_2.PRODUCTION -> "applink.pay.yandex.ru"
    }
    // appendQueryParameter encodes each value, so a paymentUrl with its own query string stays a
    // single parameter.
    return Uri.parse("https://mobsdk.${host}/payment").buildUpon()
        .appendQueryParameter("link", paymentUrl)
        .appendQueryParameter("sessionId", sessionId)
        .appendQueryParameter("clientId", clientId)
        .apply { merchantId?.let { appendQueryParameter("merchantId", it) } }
        .appendQueryParameter("contractVersion", "1")
        // Without metadata the parameter is left out: a null would go as the text "null".
        .apply { metadata?.let { appendQueryParameter("metadata", it) } }
        .build()
        .toString()
}
