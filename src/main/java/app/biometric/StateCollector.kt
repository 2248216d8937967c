/*
 * Feeds the controller's payment state flow into a PaymentStateCollector, suspending while
 * collecting.
 */
package app.biometric

class StateCollector(private val controller: PaymentScreenController) {
    suspend fun collect() {
        controller.paymentProcessManager.stateFlow.collect(app.factories.PaymentStateCollector(controller, 10))
    }
}
