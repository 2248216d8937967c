package card.input

/**
 * Expiry date entry, held both parsed and raw, with its validation status and display flag.
 */
internal data class ExpiryDateField(
    val expiryDate: ExpiryDate,
    val rawExpiryDate: String,
    val showValidationStatus: Boolean,
    val validationStatus: ValidationStatus,
)
