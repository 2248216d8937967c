/*
 * Wraps a session key string in a data class, so equality and hashing follow the string, and moves
 * it through a parcel as a single string.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public data class PaymentSessionKey(@JvmField public val value: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentSessionKey> =
            object : Parcelable.Creator<PaymentSessionKey> {
                override fun createFromParcel(parcel: Parcel): PaymentSessionKey {
                    // Reading a null string yields an empty key instead of throwing, which keeps
                    // value non-null.
                    return PaymentSessionKey(parcel.readString().orEmpty())
                }

                override fun newArray(size: Int): Array<PaymentSessionKey?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
