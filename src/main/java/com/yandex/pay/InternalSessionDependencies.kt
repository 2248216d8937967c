/*
 * Carries an optional session id through a parcel. writeToParcel and CREATOR each handle exactly
 * one string, so a null sessionId that is written as null comes back as null.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public data class InternalSessionDependencies(
    public val sessionId: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This one string is the whole parcel form. A new field must be written here and read in
        // CREATOR in the same order.
        dest.writeString(sessionId)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<InternalSessionDependencies> =
            object : Parcelable.Creator<InternalSessionDependencies> {
                override fun createFromParcel(parcel: Parcel): InternalSessionDependencies {
                    return InternalSessionDependencies(parcel.readString())
                }

                override fun newArray(size: Int): Array<InternalSessionDependencies?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
