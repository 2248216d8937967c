/*
 * Wraps an order id string as a Parcelable that is written to and read from a parcel as one
 * string.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

class OrderId(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderId> = object : Parcelable.Creator<OrderId> {
            // Because the value is non-nullable, the !! makes reading throw NullPointerException
            // when the parcel holds a null string.
            override fun createFromParcel(parcel: Parcel) = OrderId(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<OrderId>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}
