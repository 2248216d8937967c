/*
 * Runtime exception that carries its message together with a BiometricError type.
 */
package app.error2

internal class TypedError(
    errorMessage: String,
    val errorType: BiometricError,
) : RuntimeException(errorMessage)
