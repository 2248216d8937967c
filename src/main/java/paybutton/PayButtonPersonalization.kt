package paybutton

/**
 * Value holder only; cashback stays null when none is offered.
 */
data class YPayButtonPersonalization(
    /** Cashback information (null if not available) */
    val cashback: String?,
    /** Whether the split option is on */
    val isSplit: Boolean,
)
