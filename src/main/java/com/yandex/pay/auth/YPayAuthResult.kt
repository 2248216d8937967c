/*
 * A sealed set of three Parcelable auth outcomes: Success carries a token, Failure an optional
 * message, and Cancel nothing. Each writeToParcel writes exactly what the matching creator class
 * reads back, so the two must change together.
 */
package com.yandex.pay.auth

import android.os.Parcel
import android.os.Parcelable

sealed interface YPayAuthResult : Parcelable {

    data class Success(
        val token: String,
    ) : YPayAuthResult, Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(token)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Success> = SuccessCreator()
        }
    }

    data class Failure(
        val message: String?,
    ) : YPayAuthResult, Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Failure> = FailureCreator()
        }
    }

    data object Cancel : YPayAuthResult, Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Cancel has no data; this int exists only so that CancelCreator has something to
            // read, and the value read back is never checked.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Cancel> = CancelCreator()
    }
}
