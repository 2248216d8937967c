package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.session.a_2

/**
 * Wraps the merchant url; its parcel form is the single string value.
 */
class MerchantUrl(val value: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantUrl> = a_2(19)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}
