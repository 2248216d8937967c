package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable
import parcel.creator.ParcelCreator

/**
 * Wraps an order id whose parcel form is that single string.
 */
class OrderId(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderId> = ParcelCreator(8)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}
