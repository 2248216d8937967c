/*
 * Rebuilds a Success in the order Success.writeToParcel writes it: the OrderId string first, then
 * an int flag where 0 means no metadata.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public class SuccessCreator : Parcelable.Creator<YPayResult.Success> {
    override fun createFromParcel(parcel: Parcel): YPayResult.Success {
        return YPayResult.Success(
            orderId = OrderId.CREATOR.createFromParcel(parcel),
            metadata = if (parcel.readInt() == 0) null else Metadata.CREATOR.createFromParcel(parcel),
        )
    }

    override fun newArray(size: Int): Array<YPayResult.Success?> {
        return arrayOfNulls(size)
    }
}
