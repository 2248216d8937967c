/*
 * Collects the binding repository's biometric state flow into a FailureHandlerCollector built with
 * the owner and 1.
 */
package app.factories

internal class ActivationCollectJob(
    private val owner: BiometricFailureHandler
) {

    suspend fun collectActivation() {
        owner.dpopRepository.biometricStateFlow.collect(FailureHandlerCollector(owner, 1))
    }
}
