/*
 * Rebuilds a YPayResult.Failure by reading the message string, then a presence flag, then the
 * metadata only when the flag is nonzero. This mirrors Failure.writeToParcel.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

internal class FailureCreator : Parcelable.Creator<YPayResult.Failure> {

    override fun createFromParcel(parcel: Parcel) = YPayResult.Failure(
        errorMsg = parcel.readString()!!,
        metadata = if (parcel.readInt() == 0) {
            null
        } else {
            Metadata.CREATOR.createFromParcel(parcel)
        },
    )

    override fun newArray(size: Int) = arrayOfNulls<YPayResult.Failure>(size)
}
