package paybutton.events

import app.request4.NamedParams

/**
 * Builds the named event pay_button_shown, sending the dark-mode flag as a "true"/"false" string.
 */
data class ButtonShown(
    val isDarkMode: Boolean,
    val size: String,
    val theme: String
) : NamedParams(
    name = "pay_button_shown",
    params = mapOf(
        "is_dark_mode" to isDarkMode.toString(),
        "size" to size,
        "theme" to theme
    )
)
