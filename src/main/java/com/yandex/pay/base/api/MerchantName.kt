package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.session.a_2

/**
 * Wraps the merchant name, which is written to a parcel as a single string.
 */
class MerchantName(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantName> = a_2(18)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    /**
     * Two names are equal when their text is equal, and hashCode uses the same value so the two
     * agree.
     */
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
