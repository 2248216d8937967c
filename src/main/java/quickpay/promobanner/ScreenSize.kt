package quickpay.promobanner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The promo banner's size in its request, under the names the banner sizes give. */
@Serializable
enum class ScreenSize {
    @SerialName("hero") HERO,
    @SerialName("large") LARGE,
    @SerialName("slim") SLIM,
}
