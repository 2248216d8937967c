/*
 * Rebuilds a Failure in the same field order that Failure.writeToParcel uses.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public class FailureCreator : Parcelable.Creator<YPayResult.Failure> {
    override fun createFromParcel(parcel: Parcel): YPayResult.Failure {
        // A null error string makes the !! throw; a flag of 0 gives null metadata, and any other
        // value reads a Metadata next.
        return YPayResult.Failure(
            errorMsg = parcel.readString()!!,
            metadata = if (parcel.readInt() == 0) null else Metadata.CREATOR.createFromParcel(parcel),
        )
    }

    override fun newArray(size: Int): Array<YPayResult.Failure?> {
        return arrayOfNulls(size)
    }
}
