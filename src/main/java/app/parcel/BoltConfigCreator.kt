/*
 * Rebuilds a BoltConfig from a Parcel by reading the MerchantData parcelable first and then the
 * environment name. The read order must match the order in which the values were written. If
 * either value is missing, it throws IllegalArgumentException.
 */
package app.parcel

import app.environment.model.PayEnvironment as BoltEnvironment
import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.data.config.BoltConfig

class BoltConfigCreator : Parcelable.Creator<BoltConfig> {

    override fun createFromParcel(parcel: Parcel): BoltConfig {
        return readBoltConfig(parcel)
    }

    /**
     * Creates an array of nulls for Parcelable array creation.
     */
    override fun newArray(size: Int): Array<BoltConfig?> {
        return arrayOfNulls(size)
    }

    companion object {
        // Unknown environment names fall back to production.
        @JvmStatic
        fun readBoltConfig(parcel: Parcel): BoltConfig {
            // Example: "SANDBOX" gives SANDBOX, and "DEV" gives TESTING.
            return BoltConfig(
                merchantData = parcel.readParcelable(MerchantData::class.java.classLoader)
                    ?: throw IllegalArgumentException("merchantData"),
                environment = when (parcel.readString() ?: throw IllegalArgumentException("environment")) {
                    "DEV" -> BoltEnvironment.TESTING
                    "SANDBOX" -> BoltEnvironment.SANDBOX
                    "PROD" -> BoltEnvironment.PRODUCTION
                    else -> BoltEnvironment.PRODUCTION
                }
            )
        }
    }
}
