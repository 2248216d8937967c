package app.config

/**
 * Backend the SDK talks to.
 */
enum class Environment {
    PRODUCTION,
    SANDBOX,
}
