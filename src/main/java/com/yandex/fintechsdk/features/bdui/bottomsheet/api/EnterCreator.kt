/*
 * Rebuilds an Enter animation type from a parcel by reading its constant name.
 */
package com.yandex.fintechsdk.features.bdui.bottomsheet.api

import android.os.Parcel
import android.os.Parcelable

class EnterCreator : Parcelable.Creator<FlexScreenType.AnimationType.Enter> {
    override fun createFromParcel(parcel: Parcel): FlexScreenType.AnimationType.Enter {
        // valueOf matches the enum name, such as "SlideUp", not the key "slide_up". An unknown
        // name throws IllegalArgumentException, and a null string fails on !!.
        return FlexScreenType.AnimationType.Enter.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<FlexScreenType.AnimationType.Enter?> {
        return arrayOfNulls(size)
    }
}
