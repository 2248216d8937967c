/*
 * Wraps an order identifier string and moves it through a parcel as one string.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public class OrderId(
    @JvmField public val value: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // SuccessCreator reads this string through CREATOR inside a Success, so the write must
        // stay a single string with no leading flag.
        dest.writeString(value)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<OrderId> =
            object : Parcelable.Creator<OrderId> {
                override fun createFromParcel(parcel: Parcel): OrderId {
                    // A null read becomes an empty identifier instead of failing.
                    return OrderId(parcel.readString().orEmpty())
                }

                override fun newArray(size: Int): Array<OrderId?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
