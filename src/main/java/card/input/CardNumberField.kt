package card.input

/**
 * Card number entry with its validation status and whether to show it.
 */
internal data class CardNumberField(
    val cardNumber: CardNumber,
    val showValidationStatus: Boolean,
    val validationStatus: ValidationStatus,
)
