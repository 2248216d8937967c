/*
 * Builds the named event pay_button_personalized; the three flags become "true" or "false"
 * strings, so every parameter value is text.
 */
package paybutton.events

import app.request4.NamedParams

data class ButtonPersonalizationFinished(
    val hasCashback: Boolean,
    val hasSplit: Boolean,
    val isDarkMode: Boolean,
    val size: String,
    val theme: String
) : NamedParams(
    "pay_button_personalized",
    mapOf(
        "has_cashback" to hasCashback.toString(),
        "has_split" to hasSplit.toString(),
        "is_dark_mode" to isDarkMode.toString(),
        "size" to size,
        "theme" to theme
    )
)
