/*
 * Wraps a single string token so that it can be passed through a Parcel: writeToParcel writes the
 * one string and createFromParcel reads it back.
 */
package com.yandex.fintechsdk.data.personalization.api.model

import android.os.Parcel
import android.os.Parcelable

data class ShortPersonalizationToken(val value: String) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ShortPersonalizationToken> {
        override fun createFromParcel(parcel: Parcel): ShortPersonalizationToken {
            // The cast fails if the parcel holds null at this position.
            return ShortPersonalizationToken(parcel.readString() as String)
        }

        override fun newArray(size: Int): Array<ShortPersonalizationToken?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
