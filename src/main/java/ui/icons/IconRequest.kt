/*
 * Pairs a nullable icon URL with a drawable resource id, fallbackRes.
 */
package ui.icons

import androidx.annotation.DrawableRes

internal data class IconRequest(
    @param:DrawableRes val fallbackRes: Int,
    val iconUrl: String?
)
