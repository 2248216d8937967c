package com.yandex.pay.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel class that deserializes [YPayAuthResult.Cancel] instances.
 */
class CancelCreator : Parcelable.Creator<YPayAuthResult.Cancel> {
    /**
     * Returns the singleton, so a round-tripped value still equals Cancel.
     */
    override fun createFromParcel(parcel: Parcel) = parcel.run {
        readInt() // consumes the marker written by YPayAuthResult.Cancel#writeToParcel
        YPayAuthResult.Cancel
    }

    override fun newArray(size: Int): Array<YPayAuthResult.Cancel?> {
        return arrayOfNulls(size)
    }
}
