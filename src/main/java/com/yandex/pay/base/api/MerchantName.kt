/*
 * Wraps a merchant name string as a Parcelable that is compared and hashed by that string only.
 * The parcel holds just the one string, written by writeToParcel and read by CREATOR.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class MerchantName(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantName> = object : Parcelable.Creator<MerchantName> {
            // If the parcel yields a null string, orEmpty turns it into an empty name rather than
            // throwing.
            override fun createFromParcel(parcel: Parcel): MerchantName = MerchantName(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<MerchantName?> = arrayOfNulls(size)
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
        other !is MerchantName -> {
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

    override fun toString(): String = "MerchantName(value=$value)"
}
