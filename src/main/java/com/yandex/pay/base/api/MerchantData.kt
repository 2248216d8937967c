/*
 * Bundles a merchant's id, name and optional url into one Parcelable value with value-based
 * equality. Writing hands off to each part's writeToParcel in a fixed order: id, then name, then a
 * presence flag and the url. CREATOR reads back in that same order, so the two sides must change
 * together.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

class MerchantData(
    val id: MerchantId,
    val name: MerchantName,
    val url: MerchantUrl?,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchantData> = object : Parcelable.Creator<MerchantData> {
            // Reads the fields in the order writeToParcel wrote them, and a 0 flag means no url
            // follows, so the url creator is skipped.
            override fun createFromParcel(parcel: Parcel): MerchantData = MerchantData(
                MerchantId.CREATOR.createFromParcel(parcel),
                MerchantName.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else MerchantUrl.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<MerchantData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest = dest, flags = flags)
        name.writeToParcel(dest = dest, flags = flags)
        if (url == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            url.writeToParcel(dest = dest, flags = flags)
        }
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }
        other !is MerchantData -> {
            false
        }
        (id == other.id).not() -> {
            false
        }
        (name == other.name).not() -> {
            false
        }
        (url != other.url) -> {
            false
        }
        else -> {
            true
        }
    }

    /**
     * A null url hashes to 0 through Kotlin's nullable hashCode; e.g. id hash 1, name hash 2 and
     * no url give (31 + 2) * 31 = 1023.
     */
    override fun hashCode(): Int = (31 * id.hashCode() +
        name.hashCode()) * 31 +
        url.hashCode()

    override fun toString(): String = "MerchantData(" +
        "id=$id, " +
        "name=$name, " +
        "url=$url" +
        ")"
}
