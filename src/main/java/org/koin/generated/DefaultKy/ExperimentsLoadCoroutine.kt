package org.koin.generated.DefaultKy

/**
 * Sets owner.textValue (the session's string state flow) to the empty string, then completes.
 */
class ExperimentsLoadCoroutine(
    val owner: AuthSession2,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        owner.textValue.value = ""
    }
}
