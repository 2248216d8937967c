package app.config

/**
 * Language of the SDK screens; SYSTEM follows the device.
 */
enum class Language {
    SYSTEM,
    RU,
    EN,
}
