package session

import merchant.MerchantData

/** The merchant's cashback offer for the button, as the pay API formats it. */
fun interface NativePaymentSessionHandler {
    suspend fun resolveFormattedPercent(merchant: MerchantData): Result<FormattedPercent?>
}

/** A cashback offer's text, e.g. "5%"; null when there is none. */
data class FormattedPercent(val percentValue: String?)
