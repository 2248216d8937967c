package card.input

/**
 * CVV text entry with its validation status and whether to show it.
 */
internal data class CvvField(
    val cvv: String,
    val showValidationStatus: Boolean,
    val validationStatus: ValidationStatus,
)
