/*
 * Wraps a metadata string as a Parcelable that is written and read as one bare string. PaymentData
 * and the YPayResult variants embed it behind a presence flag.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

class Metadata(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Metadata> = object : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel) = Metadata(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}
