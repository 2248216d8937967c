/*
 * Rebuilds a Timestamp from a Parcel by reading a long for seconds, then an int for nanoseconds,
 * in that order.
 */
package app.firebase.support

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

class TimestampCreator : Parcelable.Creator<Timestamp> {
    override fun createFromParcel(source: Parcel): Timestamp = Timestamp(source.readLong(), source.readInt())
    override fun newArray(size: Int): Array<Timestamp?> = arrayOfNulls(size)
}
