/*
 * Models three payment outcomes as a sealed Parcelable hierarchy: Success with an order id,
 * Failure with an error message, and the Cancelled singleton. Each variant's CREATOR is a separate
 * creator class, and each writeToParcel must emit its fields in exactly the order that creator
 * reads them. Where a variant carries metadata, an int flag comes before it: 0 for absent, 1 for
 * present.
 */
package com.yandex.pay.payment

import android.os.Parcel
import android.os.Parcelable

sealed interface YPayResult : Parcelable {

    class Success(val metadata: Metadata?, val orderId: OrderId) : YPayResult {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Success> = SuccessCreator()
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is Success -> false
            metadata != other.metadata -> false
            orderId != other.orderId -> false
            else -> true
        }

        /**
         * A null metadata contributes 0; e.g. no metadata and an orderId hash of 7 give 31 * 0 + 7
         * = 7.
         */
        override fun hashCode(): Int = 31 * metadata.hashCode() +
            orderId.hashCode()

        override fun toString(): String = "Success(" +
            "metadata=$metadata, " +
            "orderId=$orderId" +
            ")"

        /**
         * The layout is the flag, the optional metadata, then the order id, which is the order
         * SuccessCreator reads.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (metadata == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                metadata.writeToParcel(dest = dest, flags = flags)
            }
            orderId.writeToParcel(dest = dest, flags = flags)
        }
    }

    class Failure(val metadata: Metadata?, val errorMsg: String) : YPayResult {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Failure> = FailureCreator()
        }

        /**
         * The layout is the message first, then the flag and optional metadata, matching
         * FailureCreator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorMsg)
            if (metadata == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                metadata.writeToParcel(dest = dest, flags = flags)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is Failure -> false
            errorMsg != other.errorMsg -> false
            metadata != other.metadata -> false
            else -> true
        }

        override fun hashCode(): Int = 31 * errorMsg.hashCode() +
            metadata.hashCode()

        override fun toString(): String = "Failure(" +
            "errorMsg=$errorMsg, " +
            "metadata=$metadata" +
            ")"
    }

    data object Cancelled : YPayResult {

        @JvmField
        val CREATOR: Parcelable.Creator<YPayResult.Cancelled> = CancelledCreator()

        override fun describeContents(): Int = 0

        /**
         * The only content is the int 1, which CancelledCreator reads and discards before
         * returning this same object.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }
}
