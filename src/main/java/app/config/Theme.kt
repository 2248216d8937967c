package app.config

/**
 * Colour theme of the SDK screens; SYSTEM follows the device.
 */
enum class Theme {
    SYSTEM,
    LIGHT,
    DARK,
}
