/*
 * Wraps a token string as a Parcelable that is compared and hashed by its string alone, and
 * written and read as a single string.
 */
package com.yandex.pay.core.models

import android.os.Parcel
import android.os.Parcelable

class ShortPersonalizationToken(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShortPersonalizationToken> = object : Parcelable.Creator<ShortPersonalizationToken> {
            // The !! throws NullPointerException if a null string is read, so the parcel must hold
            // a non-null string at this position.
            override fun createFromParcel(parcel: Parcel) = ShortPersonalizationToken(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ShortPersonalizationToken>(size)
        }
    }

    override fun equals(other: Any?): Boolean = when {
        other !is ShortPersonalizationToken -> false
        value != other.value -> false
        else -> true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun toString(): String = "ShortPersonalizationToken(value=$value)"
}
