package app.payment.links

import app.redirect.model.RedirectionTarget
import app.redirect.result.Redirection

/** A redirection that opens url in the app packageName, with the ids the screen reports. */
fun createRedirection(
    packageName: String,
    merchantClientId: String?,
    merchantId: String,
    url: String,
    sessionId: String,
    paymentUrl: String,
    target: RedirectionTarget,
): Redirection = Redirection(
    url,
    buildMap {
        put("merchant_id", merchantId)
        put("session_id", sessionId)
        if (merchantClientId != null) {
            put("merchant_client_id_extra_key", merchantClientId)
        }
    },
    null,
    packageName,
    target,
    null,
)
