package app.util

import app.environment.model.PayEnvironment

/** The environment's name in a parcel, as `BoltConfigCreator` reads it back. */
object EnvironmentSerializer {
    fun serialize(environment: PayEnvironment): String = when (environment) {
        PayEnvironment.TESTING -> "DEV"
        PayEnvironment.SANDBOX -> "SANDBOX"
        PayEnvironment.PRODUCTION -> "PROD"
    }
}
