/*
 * Rebuilds a Success from a parcel by reading back the single token string that
 * Success.writeToParcel wrote.
 */
package com.yandex.pay.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel class that deserializes [YPayAuthResult.Success] instances.
 */
class SuccessCreator : Parcelable.Creator<YPayAuthResult.Success> {
    override fun createFromParcel(parcel: Parcel) = parcel.run {
        // The !! throws NullPointerException if the parcel holds a null string at this position.
        YPayAuthResult.Success(readString()!!)
    }

    override fun newArray(size: Int): Array<YPayAuthResult.Success?> {
        return arrayOfNulls(size)
    }
}
