/*
 * Pairs an optional custom security-code label with a fallback string resource id.
 */
package card.ui

import androidx.annotation.StringRes

internal data class SecurityCodeLabel(
    val customLabel: String?,
    @StringRes val fallbackRes: Int
)
