package coroutines

import app.modules.DelegatedPaymentResult
import kotlinx.coroutines.CompletableDeferred

/** The pending delegated payment's result, completed when the host reports it. */
typealias CompletableJob = CompletableDeferred<DelegatedPaymentResult>

object JobFactory {
    fun create(): CompletableJob = CompletableDeferred()
}
