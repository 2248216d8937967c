/*
 * Starts a delegated online payment by reserving the single pending slot in the result manager and
 * sending a start event. It returns a state carrying the job that DelegatedPaymentListener later
 * completes.
 */
package app.modules

import com.yandex.pay.payment.Metadata
import core.ServiceEvent
import coroutines.CompletableJob
import coroutines.JobFactory

class DelegatedPaymentManager(
    val eventSender: EventSender,
    val resultManager: DelegatedPaymentResultManager,
) {
    fun startPayment(metadata: Metadata?, paymentUrl: String): PaymentState {
        // Only one payment can be pending at a time. A call made while another is pending gets
        // CancelledState and sends nothing.
        val job: CompletableJob? = synchronized(resultManager) {
            if (resultManager.pending != null) {
                null
            } else {
                JobFactory.create().also { resultManager.pending = it }
            }
        }
        if (job == null) return CancelledState

        // metadata is added only when present, so the event carries one or two entries.
        val params = buildMap<String, String> {
            put("paymentUrl", paymentUrl)
            metadata?.value?.let { put("metadata", it) }
        }
        val event = ServiceEvent("delegate_online_payment_start", params, 4)

        if (!eventSender.eventRepository.send(event).success) {
            // The start event was not delivered, so the pending payment is dropped
            synchronized(resultManager) {
                resultManager.pending?.cancel(null)
                resultManager.pending = null
            }
            return IdleState
        }
        return ProcessingState(job)
    }
}
