/*
 * Rebuilds the Cancelled singleton from a parcel, consuming the single int that
 * Cancelled.writeToParcel writes so that the read position matches the write.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public class CancelledCreator : Parcelable.Creator<YPayResult.Cancelled> {
    override fun createFromParcel(parcel: Parcel): YPayResult.Cancelled {
        parcel.readInt() // значение которое мы дополнительно пишем для корректной сериализации
        return YPayResult.Cancelled
    }

    override fun newArray(size: Int): Array<YPayResult.Cancelled?> {
        return arrayOfNulls(size)
    }
}
