/*
 * Rebuilds YPayResult.Success by reading a presence flag and optional metadata first, then the
 * order id. This is the reverse of Failure's layout, which puts its string first.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

internal class SuccessCreator : Parcelable.Creator<YPayResult.Success> {

    override fun createFromParcel(parcel: Parcel) = YPayResult.Success(
        metadata = if (parcel.readInt() == 0) {
            null
        } else {
            Metadata.CREATOR.createFromParcel(parcel)
        },
        orderId = OrderId.CREATOR.createFromParcel(parcel),
    )

    override fun newArray(size: Int) = arrayOfNulls<YPayResult.Success>(size)
}
