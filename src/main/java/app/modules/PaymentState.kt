package app.modules

import coroutines.CompletableJob
import kotlinx.coroutines.Deferred

/** How a delegated payment start went: not taken (idle), refused as one is pending (cancelled), or under way. */
sealed interface PaymentState

object IdleState : PaymentState

object CancelledState : PaymentState

class ProcessingState(val deferred: Deferred<DelegatedPaymentResult>) : PaymentState

/** Holds the delegated payment that waits for its result. */
class DelegatedPaymentResultManager {
    var pending: CompletableJob? = null
}
