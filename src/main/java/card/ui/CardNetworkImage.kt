/*
 * Pairs an optional card network icon URL with a fallback drawable resource id.
 */
package card.ui

import androidx.annotation.DrawableRes

internal data class CardNetworkImage(
    @DrawableRes val fallbackIconRes: Int,
    val iconUrl: String?
)
