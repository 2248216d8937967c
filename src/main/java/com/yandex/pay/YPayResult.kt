/*
 * Models the three outcomes of a payment as parcelable results. Each variant writes its own fields
 * and hands reading to a separate creator class, which it exposes as CREATOR. Success and Failure
 * both encode optional metadata as an int flag: 0 means absent, and 1 means the Metadata string
 * follows. Cancelled carries no data but still writes one int, which its creator reads and drops.
 */
package com.yandex.pay

import android.os.Parcel
import android.os.Parcelable

public sealed interface YPayResult : Parcelable {

    public data class Success(
        @JvmField val orderId: OrderId,
        @JvmField val metadata: Metadata?,
    ) : YPayResult {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            orderId.writeToParcel(dest, flags)
            // The flag must come before the Metadata so that SuccessCreator can decide whether to
            // read it.
            if (metadata == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                metadata.writeToParcel(dest, flags)
            }
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Success> = SuccessCreator()
        }
    }

    public data class Failure(
        @JvmField val errorMsg: String,
        @JvmField val metadata: Metadata?,
    ) : YPayResult {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorMsg)
            // Same flag layout as in Success; FailureCreator relies on this order after the error
            // string.
            if (metadata == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                metadata.writeToParcel(dest, flags)
            }
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Failure> = FailureCreator()
        }
    }

    public data object Cancelled : YPayResult {
        @JvmField
        public val CREATOR: Parcelable.Creator<Cancelled> = CancelledCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The value is not checked on read; CancelledCreator only consumes it.
            dest.writeInt(1)
        }
    }
}
