/*
 * Rebuilds a BottomSheet from a parcel holding one parcelable Size. A null size is accepted and
 * passed through.
 */
package com.yandex.fintechsdk.features.bdui.bottomsheet.api

import android.os.Parcel
import android.os.Parcelable

class BottomSheetCreator : Parcelable.Creator<FlexScreenType.BottomSheet> {
    override fun createFromParcel(parcel: Parcel): FlexScreenType.BottomSheet {
        return FlexScreenType.BottomSheet(
            parcel.readParcelable<FlexScreenType.Size?>(FlexScreenType.BottomSheet::class.java.classLoader)
        )
    }

    override fun newArray(size: Int): Array<FlexScreenType.BottomSheet?> {
        return arrayOfNulls(size)
    }

}
