/*
 * Decodes card metadata from snake_case JSON keys: the payment system name, and whether the card
 * has no CVN.
 */
package app.bininfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name replaces the default fully qualified descriptor name.
 */
@Serializable
@SerialName("com.yandex.fintechsdk.data.payment.method.impl.internal.card.datasources.network.requesters.bininfo.response.CardMetaResult")
internal data class CardMetaResult(
    @SerialName("payment_system")
    val paymentSystem: String,
    @SerialName("without_cvn")
    val withoutCvn: Boolean,
)
