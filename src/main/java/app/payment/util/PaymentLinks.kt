package app.payment.util

import app.environment.model.PayEnvironment
import java.net.URI
import java.net.URLDecoder

/** The pay form's payment links (buildPaymentUrl's): https://mobsdk.<applink host>/payment?link=... */
object PaymentLinks {
    fun isPaymentLink(environment: PayEnvironment, uri: URI): Boolean {
        val host = when (environment) {
            PayEnvironment.SANDBOX -> "applink.sandbox.pay.yandex.ru"
            PayEnvironment.TESTING -> "applink.test.pay.yandex.ru"
            PayEnvironment.PRODUCTION -> "applink.pay.yandex.ru"
        }
        return uri.scheme == "https" && uri.host == "mobsdk.$host" && uri.path == "/payment"
    }

    /** The decoded value of the query parameter name; null when the link has none. */
    fun queryParam(name: String, uri: URI): String? = uri.rawQuery?.split('&')
        ?.map { it.split('=', limit = 2) }
        ?.firstOrNull { URLDecoder.decode(it[0], "UTF-8") == name }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
}
