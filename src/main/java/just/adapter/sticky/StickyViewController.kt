/*
 * Holds SavedState, a Parcelable that carries the first and last visible item positions together
 * with a nested superState from the enclosing view.
 */
package just.adapter.sticky

import android.os.Parcel
import android.os.Parcelable

class StickyViewController {

    class SavedState(
        val restoredFirstVisibleItemPosition: Int,
        val restoredLastVisibleItemPosition: Int,
        val superState: Parcelable?,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes two ints and then the nested parcelable; createFromParcel must read them back in
         * exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(restoredFirstVisibleItemPosition)
            dest.writeInt(restoredLastVisibleItemPosition)
            dest.writeParcelable(superState, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(
                    source.readInt(),
                    source.readInt(),
                    source.readParcelable(SavedState::class.java.classLoader),
                )

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}
