package card.input

import androidx.annotation.StringRes

/** A card number as typed, with the spaces the input puts in. */
internal data class CardNumber(val value: String)

/** The expiry date as far as it is typed: month and two-digit year once both are there. */
internal sealed class ExpiryDate {
    data class Complete(val month: Int, val year: Int) : ExpiryDate()
    object Incomplete : ExpiryDate()
}

/** Where the form stands: the number and date (Other), then the security code shown or not. */
internal sealed class CardInputStep {
    object Other : CardInputStep()
    data class Visible(val focused: Boolean) : CardInputStep()
    object Hidden : CardInputStep()
}

/** A field's check: not yet known, valid, or invalid with the message to show. */
internal sealed class ValidationStatus {
    object Unknown : ValidationStatus()
    object Valid : ValidationStatus()
    data class Invalid(@StringRes val message: Int) : ValidationStatus()
}

/** The card networks the input tells apart; [UNKNOWN] until a prefix says. */
internal enum class CardNetwork { VISA, MASTERCARD, MIR, UNKNOWN }
