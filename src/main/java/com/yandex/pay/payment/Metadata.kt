package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable
import parcel.creator.ParcelCreator

/**
 * Free-form metadata whose parcel form is that single string.
 */
class Metadata(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Metadata> = ParcelCreator(7)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}
