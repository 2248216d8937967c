package quickpay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The active payment method badge's size, as the widget request names it. */
@Serializable
enum class BadgeSize(val value: String) {
    @SerialName("small") SMALL("small"),
    @SerialName("medium") MEDIUM("medium"),
}
