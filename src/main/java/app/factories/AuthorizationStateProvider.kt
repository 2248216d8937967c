/*
 * Merges four upstream flows (session state, regular binding state, activation flag and in-flight
 * authorization flag) into one QuickPayAuthorizationState. Any emission from any source reruns the
 * mapping. The checks run in priority order, so authorization decides before activation, and
 * activation before binding state. Binding sync failures are turned into UI error objects by error
 * type or exception class. The result is shared eagerly in the given scope and reads Initial until
 * every source has emitted at least once.
 */
package app.factories

import android.security.keystore.KeyPermanentlyInvalidatedException
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.error2.TypedError
import app.offline.batch.PayTicketBindingRepository
import app.order2.QuickPayAuthManager
import app.payment.AuthorizedState
import app.payment.LoadingState
import app.payment.PendingState
import app.payment.SyncFailure
import app.payment.UnboundState
import app.payment.ui.BlockedError
import app.payment.ui.CancelledError
import app.payment.ui.DeviceError
import app.payment.ui.Idle
import app.payment.ui.InProgress
import app.payment.ui.Initial
import app.payment.ui.KeyError
import app.payment.ui.Loading
import app.payment.ui.NetworkError
import app.payment.ui.NotActivated
import app.payment.ui.NotAuthorized
import app.payment.ui.Pending
import app.payment.ui.Ready
import app.payment.ui.RegularFailure
import app.payment.ui.RetryableError
import app.payment.ui.RevokedKey
import app.payment.ui.ServerError
import app.payment.ui.UnknownError
import com.yandex.pay.quickpay.api.QuickPayAuthorizationState
import crypto.KeyException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import logging.Logger2
import sdk.quickpay.QuickPayActivationManager

internal class AuthorizationStateProvider(
    activationStateRepository: QuickPayActivationManager,
    authorizationManager: QuickPayAuthManager,
    authRepository: ContextualStateHolder,
    scope: CoroutineScope,
    dpopRepository: PayTicketBindingRepository,
    private val logger: Logger2,
) {

    val state: StateFlow<QuickPayAuthorizationState> = combine(
        authRepository.getSessionState(),
        dpopRepository.regularStateFlow,
        activationStateRepository.stateHolder,
        authorizationManager.inFlightFlow,
    ) { authState, bstState, isActivated, isAuthInProgress ->
        val result = when {
            // A login in flight outranks NotAuthorized. For example, no token with
            // isAuthInProgress=true gives InProgress, and the same with false gives NotAuthorized.
            authState !is AuthToken && isAuthInProgress -> InProgress
            authState !is AuthToken -> NotAuthorized
            // Activation is checked only once a token exists, so an authorized but inactive
            // session is NotActivated whatever the binding state is.
            !isActivated -> NotActivated
            bstState is UnboundState -> Idle
            bstState is LoadingState -> Loading
            bstState is AuthorizedState -> Ready
            bstState is PendingState -> Pending
            bstState is SyncFailure -> {
                val error = when (val cause = bstState.error) {
                    is TypedError -> when (cause.errorType) {
                        TypedError.ErrorType.BLOCKED_ERROR -> BlockedError
                        TypedError.ErrorType.CANCELLED_ERROR -> CancelledError
                        TypedError.ErrorType.DEVICE_ERROR -> DeviceError
                        TypedError.ErrorType.NETWORK_ERROR -> NetworkError
                        // Both retry kinds collapse into RetryableError, so consumers of the state
                        // cannot tell them apart.
                        TypedError.ErrorType.RETRY_OPERATION_ERROR -> RetryableError
                        TypedError.ErrorType.RETRY_LATER_ERROR -> RetryableError
                        TypedError.ErrorType.SERVER_UI_ERROR -> ServerError
                        TypedError.ErrorType.UNKNOWN -> UnknownError
                    }

                    is KeyPermanentlyInvalidatedException -> RevokedKey
                    is KeyException -> KeyError
                    else -> UnknownError
                }

                // Every sync failure of the regular binding is reported as a RegularFailure around
                // the mapped error.
                RegularFailure(error)
            }

            else -> Idle
        }

        // Every recomputation is logged with all four inputs and the result, so each upstream
        // emission produces one debug line.
        logger.d(
            "AuthorizationStateProvider: state computed",
            "authState" to authState,
            "bstState" to bstState,
            "isAuthInProgress" to isAuthInProgress,
            "isActivated" to isActivated,
            "result" to result
        )
        // The lambda's last expression is the value emitted as the new state.
        result
    }.stateIn(scope, SharingStarted.Eagerly, Initial)
}
