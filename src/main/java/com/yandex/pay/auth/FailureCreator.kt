/*
 * Rebuilds a Failure from a parcel by reading back the single string that Failure.writeToParcel
 * wrote.
 */
package com.yandex.pay.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel class that deserializes [YPayAuthResult.Failure] instances.
 */
class FailureCreator : Parcelable.Creator<YPayAuthResult.Failure> {
    override fun createFromParcel(parcel: Parcel) = parcel.run {
        // readString returns null when a null message was written, and Failure accepts a null
        // message.
        YPayAuthResult.Failure(readString())
    }

    override fun newArray(size: Int): Array<YPayAuthResult.Failure?> {
        return arrayOfNulls(size)
    }
}
