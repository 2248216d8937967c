/*
 * Sealed set of payment inputs; Parcelize generates the parcel code for the URL-flow variant,
 * including its optional Metadata.
 */
package com.yandex.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

public sealed interface PaymentData : Parcelable {

    @Parcelize
    public data class PaymentUrlFlowData(
        val paymentUrl: String,
        val metadata: Metadata? = null,
    ) : PaymentData
}
