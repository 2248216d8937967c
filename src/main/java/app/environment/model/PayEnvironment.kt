package app.environment.model

/** The pay service's stand: production, sandbox or testing. */
enum class PayEnvironment {
    PRODUCTION,
    SANDBOX,
    TESTING,
}
