package auth.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.payment.errors.PaymentConfigException
import app.payment.errors.PaymentNetworkException
import com.yandex.pay.auth.YPayAuthResult
import com.yandex.pay.auth.internal.presentation.contract.YPayAuthSideEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Runs the two sign-ins of an auth session, the merchant's and then the pay one, and ends it;
 * isResultSent ensures at most one result is dispatched. The screen acts on its side effects.
 */
internal class AuthSessionViewModel(
    private val authRepository: ContextualStateHolder,
) : ViewModel() {

    private val effects = Channel<YPayAuthSideEffect>(Channel.UNLIMITED)
    val sideEffects = effects.receiveAsFlow()

    private var sessionId : String? = null
    private var isClosing = false
    private var isResultSent = false
    private var paymentJob: Job? = null

    init {
        // The session starts with the merchant's sign-in.
        effects.trySend(YPayAuthSideEffect.LaunchMerchAuth)
    }

    fun onBackClick() {
        // The source is "pay" once a session id exists, otherwise "merch".
        reportFinish("cancelled", if (sessionId != null) "pay" else "merch", null)
    }

    /** The sheet is gone: the session ends with what it has. */
    fun onBottomSheetHidden() = onBackClick()

    fun finish() {
        // Does nothing after a result is sent or once closing has started, so the session is
        // closed at most once.
        if (!isResultSent && !isClosing) {
            isClosing = true
            paymentJob?.cancel()
            onBottomSheetHidden()
        }
    }

    fun complete(result: YPayAuthResult) {
        // Only the first call dispatches; later calls are ignored.
        if (isResultSent) return
        isResultSent = true
        paymentJob?.cancel()
        effects.trySend(YPayAuthSideEffect.Finish(result))
    }

    fun reportFinish(reason: String, source: String, idPaySessionId: String?) {
        if (isResultSent) return

        // Success carries the session id when known; otherwise the result is Cancel.
        complete(
            if (sessionId != null) YPayAuthResult.Success(sessionId!!)
            else YPayAuthResult.Cancel
        )
    }

    /** The merchant's sign-in: its token is the session id; the pay sign-in follows. */
    fun onMerchTokenReceived(outcome: Result<Any>) {
        val error = outcome.exceptionOrNull()
        if (error != null) {
            // PaymentConfigException is reported as "cancelled", not as a configuration error.
            val merchFailureReason = when (error) {
                is PaymentConfigException -> "cancelled"
                is PaymentNetworkException -> "network"
                else -> "unknown"
            }
            // The finish report is skipped once the view model is closing.
            if (!isClosing) {
                reportFinish(merchFailureReason, "merch", error.message)
            }
        } else if (!isClosing) {
            sessionId = outcome.getOrNull() as String
            effects.trySend(YPayAuthSideEffect.LaunchPayAuth)
            // Any earlier payment job is cancelled first, so at most one DelayedFinish is tracked.
            paymentJob?.cancel()
            paymentJob = viewModelScope.launch(block = DelayedFinish(this))
        }
    }

    /** The pay sign-in: its token signs the SDK's session in. */
    fun onPayTokenReceived(outcome: Result<Any>) {
        val error = outcome.exceptionOrNull()
        if (error != null) {
            val isConfigurationIssue = error is PaymentConfigException
            val payFailureReason = if (isConfigurationIssue) "cancelled" else if (error is PaymentNetworkException) "network" else "unknown"
            // On the pay path only a configuration failure finishes the flow. Network and unknown
            // failures leave the session open.
            if (!isClosing && isConfigurationIssue) {
                reportFinish(payFailureReason, "pay", error.message)
            }
        } else {
            // The pay token is saved before the closing check, so it is kept even when the session
            // is closing.
            authRepository.setListener(AuthToken(outcome.getOrNull() as String))
            if (!isClosing) {
                // Pay auth succeeded but no merchant session id was stored, so the flow ends in
                // Failure, not Success.
                val merchToken = sessionId
                complete(
                    if (merchToken == null) YPayAuthResult.Failure("Did not find merchant token after pay auth")
                    else YPayAuthResult.Success(merchToken)
                )
            }
        }
    }
}
