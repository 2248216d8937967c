/*
 * Carries a payment url and optional metadata as a Parcelable. The parcel layout is the url
 * string, then an int flag, then the metadata only when the flag is nonzero. CREATOR and
 * writeToParcel both follow this layout, so the wire order differs from the constructor's argument
 * order, which takes metadata first.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

class PaymentData(
    val metadata: Metadata?,
    val paymentUrl: String,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentData> = object : Parcelable.Creator<PaymentData> {
            override fun createFromParcel(parcel: Parcel): PaymentData {
                val value = parcel.readString()!!
                // A nonzero int after the string means a Metadata follows; zero means null.
                val metadata = parcel.takeIf { it.readInt() != 0 }?.let { Metadata.CREATOR.createFromParcel(it) }
                // Arguments are passed in constructor order, metadata first, even though the url
                // was read first.
                return PaymentData(metadata, value)
            }

            override fun newArray(size: Int) = arrayOfNulls<PaymentData>(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paymentUrl)
        // For null metadata only the 0 flag is written, so the reader builds no Metadata and the
        // parcel position stays aligned.
        if (metadata == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            metadata.writeToParcel(dest = dest, flags = flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }
        other !is PaymentData -> {
            false
        }
        (paymentUrl != other.paymentUrl) -> {
            false
        }
        (metadata != other.metadata) -> {
            false
        }
        else -> {
            true
        }
    }

    /**
     * Null metadata hashes to 0; e.g. a url hash of 3 and no metadata give 31 * 3 = 93.
     */
    override fun hashCode(): Int = 31 * paymentUrl.hashCode() +
        metadata.hashCode()

    override fun toString(): String = "PaymentData(" +
        "paymentUrl=$paymentUrl, " +
        "metadata=$metadata" +
        ")"
}
