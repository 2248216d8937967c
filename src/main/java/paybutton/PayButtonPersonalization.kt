package paybutton

/**
 * Value holder only; cashback stays null when none is offered.
 */
data class PayButtonPersonalization(
    /** Cashback information (null if not available) */
    val cashback: String?,
    /** Whether the split option is on */
    val split: Boolean,
)
