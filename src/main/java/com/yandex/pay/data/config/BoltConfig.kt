/*
 * Pairs merchant data with an environment in one Parcelable config. writeToParcel stores the
 * merchant data with writeParcelable and the environment as a string from EnvironmentSerializer.
 * Reading is left to BoltConfigCreator, which must consume these two entries in the same order.
 */
package com.yandex.pay.data.config

import android.os.Parcel
import android.os.Parcelable
import app.environment.model.PayEnvironment as BoltEnvironment
import app.parcel.BoltConfigCreator
import app.util.EnvironmentSerializer
import com.yandex.pay.base.api.MerchantData

class BoltConfig(
    val merchantData: MerchantData,
    val environment: BoltEnvironment,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: BoltConfigCreator = BoltConfigCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name before the contents, unlike the direct
        // writeToParcel calls inside MerchantData.
        parcel.writeParcelable(merchantData, flags)
        parcel.writeString(EnvironmentSerializer.serialize(environment))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is BoltConfig -> false
        merchantData != other.merchantData -> false
        environment != other.environment -> false
        else -> true
    }

    /**
     * e.g. a merchantData hash of 2 and an environment hash of 5 give 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int = 31 * merchantData.hashCode() +
        environment.hashCode()

    override fun toString(): String = "BoltConfig(" +
        "merchantData=$merchantData, " +
        "environment=$environment" +
        ")"
}
