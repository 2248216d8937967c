/*
 * Holds a config of an expBoxes string, a status string and an ordered map of nullable flag
 * values, and carries it through a Parcel. The parcel layout is expBoxes, the entry count,
 * key/value pairs and then status. createFromParcel reads in that same order even though the
 * constructor takes status second.
 */
package com.yandex.fintechsdk.entities.config.payment.paymentkit

import android.os.Parcel
import android.os.Parcelable

data class PaymentKitConfig(
    val expBoxes: String,
    val status: String,
    val flags: LinkedHashMap<String, String?>,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PaymentKitConfig> {

        override fun createFromParcel(parcel: Parcel): PaymentKitConfig {
            val expBoxes = parcel.readString() as String
            val lflags = LinkedHashMap<String, String?>()
            // readInt is evaluated once when the range is built, so it supplies the entry count; a
            // count of 0 gives an empty map.
            for (i in 0 until parcel.readInt()) {
                // The key is read before its value. Values may be null, and LinkedHashMap keeps
                // the written order.
                lflags[parcel.readString() as String] = parcel.readString()
            }
            // Status comes last in the parcel, after all flag entries.
            return PaymentKitConfig(expBoxes, parcel.readString() as String, lflags)
        }

        override fun newArray(size: Int): Array<PaymentKitConfig?> {
            return arrayOfNulls(size)
        }
    }

    // Text and hash follow the order expBoxes, flags, status.
    override fun toString(): String {
        return "PaymentKitConfig(expBoxes=$expBoxes, flags=$flags, status=$status)"
    }

    override fun hashCode(): Int {
        // With hashes a, b and c for expBoxes, flags and status, the result is (a*31 + b)*31 + c.
        // Integer overflow simply wraps.
        return (expBoxes.hashCode() * 31 + flags.hashCode()) * 31 + status.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(expBoxes)
        // this.flags is needed because the flags parameter, an Int, shadows the map property here.
        parcel.writeInt(this.flags.size)
        for (entry in this.flags.entries) {
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }
}
