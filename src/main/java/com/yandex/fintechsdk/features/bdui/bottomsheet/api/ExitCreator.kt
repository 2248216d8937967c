/*
 * Rebuilds an Exit animation type from a parcel by reading its constant name.
 */
package com.yandex.fintechsdk.features.bdui.bottomsheet.api

import android.os.Parcel
import android.os.Parcelable

class ExitCreator : Parcelable.Creator<FlexScreenType.AnimationType.Exit> {
    override fun createFromParcel(parcel: Parcel): FlexScreenType.AnimationType.Exit {
        // valueOf matches the enum name, such as "SlideDown", not the key "slide_down". An unknown
        // name throws, and a null string fails on !!.
        return FlexScreenType.AnimationType.Exit.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<FlexScreenType.AnimationType.Exit?> {
        return arrayOfNulls(size)
    }

}
