/*
 * Wraps a merchant url string as a Parcelable whose writeToParcel writes the bare string and whose
 * CREATOR reads one string back.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class MerchantUrl(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantUrl> = object : Parcelable.Creator<MerchantUrl> {
            // A null string in the parcel yields an empty value rather than an error.
            override fun createFromParcel(parcel: Parcel): MerchantUrl = MerchantUrl(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<MerchantUrl?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}
