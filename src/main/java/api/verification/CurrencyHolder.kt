/*
 * Wraps a single CardBindingCurrency value in a serializable holder class.
 */
package api.verification

import kotlinx.serialization.Serializable
import payment.CardBindingCurrency

@Serializable
internal class CurrencyHolder(
    val currency: CardBindingCurrency,
)
