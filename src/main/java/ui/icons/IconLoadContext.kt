/*
 * Bundles the target ImageView with the dynamic-bin flag and the nullable analytics, prefix mask
 * and tracked URL.
 */
package ui.icons

import analytics.Analytics
import android.widget.ImageView
import card.events.PrefixMask

internal data class IconLoadContext(
    val imageView: ImageView,
    val isDynamicBinEnabled: Boolean,
    val analytics: Analytics?,
    val binWrapper: PrefixMask?,
    val trackedIconUrl: String?,
)
