/*
 * Immutable snapshot of the card entry screen, holding the three field states, the network icon,
 * the security code labels, the current step, and flags for bin info loading and CVV hiding.
 */
package card.input

import analytics.Analytics
import card.events.PrefixMask

internal data class CardInputState(
    val cardNumberField: CardNumberField,
    val cvvField: CvvField,
    val expiryDateField: ExpiryDateField,
    val networkIconUrl: String?,
    val networkImageRes: Int,
    val securityCodeLabel: String?,
    val securityCodeStringRes: Int,
    val step: CardInputStep,
    val iconAnalytics: Analytics?,
    val iconBinWrapper: PrefixMask?,
    val isBinInfoLoading: Boolean,
    val isCvvHidden: Boolean,
    val trackedIconUrl: String?,
    /** The payment system the bin info service told for the number's prefix. */
    val paymentSystem: String? = null,
)
