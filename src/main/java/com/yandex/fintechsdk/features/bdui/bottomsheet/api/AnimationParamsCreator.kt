/*
 * Rebuilds an AnimationParams from a parcel holding a parcelable AnimationType followed by a long
 * duration, loading the type with AnimationParams' class loader.
 */
package com.yandex.fintechsdk.features.bdui.bottomsheet.api

import android.os.Parcel
import android.os.Parcelable

class AnimationParamsCreator : Parcelable.Creator<FlexScreenType.AnimationParams<*>> {
    override fun createFromParcel(parcel: Parcel): FlexScreenType.AnimationParams<*> {
        return FlexScreenType.AnimationParams(
            parcel.readParcelable<FlexScreenType.AnimationType?>(FlexScreenType.AnimationParams::class.java.classLoader)!!,
            parcel.readLong(),
        )
    }

    override fun newArray(size: Int): Array<FlexScreenType.AnimationParams<*>?> {
        return arrayOfNulls(size)
    }

}
