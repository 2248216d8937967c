/*
 * Wraps one string value that results carry as optional metadata; it is written as a single string
 * and read back by CREATOR.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor is internal, so code outside the module gets instances through CREATOR rather
 * than by construction.
 */
public class Metadata internal constructor(
    internal val value: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Metadata> =
            object : Parcelable.Creator<Metadata> {
                override fun createFromParcel(parcel: Parcel): Metadata {
                    // A null string in the parcel becomes an empty value, so value is never null.
                    return Metadata(parcel.readString().orEmpty())
                }

                override fun newArray(size: Int): Array<Metadata?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
