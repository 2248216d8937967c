/*
 * Recreates YPayResult.Cancelled from a parcel.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

internal class CancelledCreator : Parcelable.Creator<YPayResult.Cancelled> {

    /**
     * Consumes the marker int that Cancelled wrote and returns the one shared object.
     */
    override fun createFromParcel(parcel: Parcel) = YPayResult.Cancelled.also {
        parcel.readInt()
    }

    override fun newArray(size: Int) = arrayOfNulls<YPayResult.Cancelled>(size)
}
