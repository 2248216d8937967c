/*
 * Wraps a merchant id string as a Parcelable whose equality and hash depend on the string alone.
 * It writes the bare string and CREATOR reads one string back, so an instance round-trips through
 * a Parcel with the same value.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class MerchantId(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantId> = object : Parcelable.Creator<MerchantId> {
            // A null string read from the parcel becomes an empty value instead of failing.
            override fun createFromParcel(parcel: Parcel): MerchantId = MerchantId(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<MerchantId?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }
        other !is MerchantId -> {
            false
        }
        (value != other.value) -> {
            false
        }
        else -> {
            true
        }
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "MerchantId(value=$value)"
}
