/*
 * Holds a cashback percentage for a button, kept as a string.
 */
package app.cashback

data class ButtonCashback(
    val percentValue: String,
)
