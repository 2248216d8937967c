package app.environment

import app.config.Environment
import app.environment.model.PayEnvironment

object EnvironmentMapper {
    /** The stand for the SDK's environment; testing stands in for sandbox when asked. */
    fun toPayEnvironment(testing: Boolean, environment: Environment): PayEnvironment = when (environment) {
        Environment.PRODUCTION -> PayEnvironment.PRODUCTION
        Environment.SANDBOX -> if (testing) PayEnvironment.TESTING else PayEnvironment.SANDBOX
    }
}
