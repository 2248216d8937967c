/*
 * Obtains a PayTicket for an order through the binding repository, first with the key for the base
 * auth type, then picks a recovery path from the error. After a regular-key attempt, a
 * biometric-required error runs the warmup callback and requests a biometric session. A 403
 * rebinds keys, resets repository state and retries once, and a 403 on the biometric session
 * rebinds the biometric key and retries once. No path repeats a recovery of its own kind, so one
 * call makes at most four ticket requests. Failures pass through mapGenerateError, which acts on
 * 409 and 401 before wrapping the error.
 */
package app.biometric

import androidx.fragment.app.FragmentActivity
import app.auth4.AuthToken
import app.error2.AuthType
import app.error2.TypedError
import logging.Log2.logger
import network.TokenInfo
import app.offline.batch.PayTicketBindingRepository
import app.order2.QuickPayAuthManager
import app.payment.PayTicket
import app.promo.ProductEventReporter
import app.util.rebindRegularKey
import payment.entry.EventSource

internal class PaymentSessionProvider(
    private val analyticsReporter: ProductEventReporter,
    private val authorizationManager: QuickPayAuthManager,
    private val biometricRequiredErrorClassifier: BiometricErrorChecker,
    private val dpopRepository: PayTicketBindingRepository,
) {

    /**
     * Returns the repository's Result unchanged, so a failure stays inside the Result for
     * handleBiometricRequired and recoverFromForbidden to inspect.
     */
    suspend fun fetchPaymentSession(
        bindingId: FragmentActivity,
        userId: String,
        orderId: String,
        totalAmount: String?,
    ): Result<PayTicket> =
        dpopRepository.createBiometricSession(bindingId, userId, orderId, totalAmount)

    /**
     * Throws instead of returning a Result. Repository failures reach the caller as the
     * RuntimeException built by mapGenerateError, except a TypedError from a biometric retry,
     * which is rethrown as is.
     */
    suspend fun generatePayTicket(
        bindingId: FragmentActivity,
        userId: String,
        orderId: String,
        totalAmount: String?,
        baseAuthType: AuthType,
        onBiometricWarmup: suspend () -> Unit,
    ): PayTicket {
        val baseResult =
            dpopRepository.authorizeRegularKey(bindingId, userId, orderId, totalAmount, baseAuthType)
        // exceptionOrNull is null only on success, so the elvis returns the ticket at once and
        // getOrThrow cannot throw there.
        val regularError =
            baseResult.exceptionOrNull() ?: return baseResult.getOrThrow()

        // The biometric-required route applies only after a regular-key attempt. After a BIOMETRIC
        // attempt the same error falls through to the 403 check or to mapGenerateError.
        if (baseAuthType == AuthType.REGULAR && BiometricErrorChecker.isBiometricError(regularError)) {
            return handleBiometricRequired(bindingId, userId, orderId, totalAmount, onBiometricWarmup)
        }

        // Example: with REGULAR, a 403 that isBiometricError accepts has already left at the check
        // above; with BIOMETRIC, every TokenInfo 403 reaches this retry.
        if (regularError is TokenInfo && regularError.statusCode == 403) {
            return retryAfterForbidden(
                bindingId = bindingId,
                userId = userId,
                regularError = regularError,
                orderId = orderId,
                totalAmount = totalAmount,
                baseAuthType = baseAuthType,
                onBiometricWarmup = onBiometricWarmup,
            )
        }

        logger.d("generateTokens: pay ticket or bst generation failed", "error" to regularError.message)
        // A 409 or 401 here triggers mapGenerateError's token side effects before the wrapped
        // error is thrown.
        throw mapGenerateError(regularError)
    }

    /**
     * Recovery after a `403` on the biometric pay ticket: re-binds the biometric key, then retries
     * the pay ticket once.
     */
    private suspend fun recoverFromForbidden(
        bindingId: FragmentActivity,
        userId: String,
        regularError: Throwable,
        orderId: String,
        totalAmount: String?,
    ): PayTicket {
        logger.d("generateTokens: 403 on the biometric pay ticket, recovering (rebind + retry)")
        // Both 403 recoveries report under the same event name, so the name alone does not tell
        // them apart.
        analyticsReporter.reportRuntimeError("YandexQuickPay.getPaymentSessionId.forbiddenRecovery", regularError)
        // Only the biometric key is rebound here; repository state is not reset. A bind failure
        // ends recovery with the mapped error.
        dpopRepository.bindBiometricKey(userId)
            .onFailure { throw mapGenerateError(it) }
        // This second biometric request is the last one; its failure goes to no other recovery
        // path.
        val retryResult = fetchPaymentSession(bindingId, userId, orderId, totalAmount)
        val error = retryResult.exceptionOrNull() ?: return retryResult.getOrThrow()
        // A TypedError passes through unwrapped and skips mapGenerateError's 409 and 401 side
        // effects.
        if (error is TypedError) throw error
        throw mapGenerateError(error)
    }

    /**
     * Always rebinds the regular key first, and rebinds the biometric key only when the base
     * attempt used BIOMETRIC. Any failure throws the mapped error, which aborts
     * retryAfterForbidden before resetState runs.
     */
    private suspend fun rebindBiometricKey(userId: String, baseAuthType: AuthType) {
        dpopRepository.rebindRegularKey()
            .onFailure {
                logger.d("generateTokens: regular rebind failed", "error" to it.message)
                throw mapGenerateError(it)
            }

        when (baseAuthType) {
            AuthType.REGULAR -> {
                logger.d("generateTokens: pay ticket signed with regular key, skipping biometric rebind")
            }
            AuthType.BIOMETRIC -> dpopRepository.bindBiometricKey(userId)
                .onFailure {
                    logger.d("generateTokens: biometric rebind failed", "error" to it.message)
                    throw mapGenerateError(it)
                }
        }
    }

    /**
     * Recovery for a `403` on generate: rebinds the keys, clears the cached BST, then retries the
     * pay ticket once.
     */
    private suspend fun retryAfterForbidden(
        bindingId: FragmentActivity,
        userId: String,
        regularError: Throwable,
        orderId: String,
        totalAmount: String?,
        baseAuthType: AuthType,
        onBiometricWarmup: suspend () -> Unit,
    ): PayTicket {
        logger.d("generateTokens: 403 on generate, recovering (rebind + clear + retry)")
        analyticsReporter.reportRuntimeError("YandexQuickPay.getPaymentSessionId.forbiddenRecovery", regularError)

        // A rebind failure throws before the state is reset, so the state is cleared only once the
        // keys are rebound.
        rebindBiometricKey(userId, baseAuthType)
        dpopRepository.resetState()

        // The single retry uses the same base auth type as the first attempt.
        val retryResult =
            dpopRepository.authorizeRegularKey(bindingId, userId, orderId, totalAmount, baseAuthType)
        val error = retryResult.exceptionOrNull() ?: return retryResult.getOrThrow()

        // Same rule as in generatePayTicket. A second 403 is not retried again and is only mapped
        // below.
        if (baseAuthType == AuthType.REGULAR && BiometricErrorChecker.isBiometricError(error)) {
            return handleBiometricRequired(bindingId, userId, orderId, totalAmount, onBiometricWarmup)
        }

        logger.d("generateTokens: pay ticket generation failed after recovery", "error" to error.message)
        throw mapGenerateError(error)
    }

    /**
     * Called when policy requires a biometric pay ticket: runs [onBiometricWarmup], then retries
     * with the biometric key. A `403` that is not a biometric error goes to [recoverFromForbidden].
     */
    private suspend fun handleBiometricRequired(
        bindingId: FragmentActivity,
        userId: String,
        orderId: String,
        totalAmount: String?,
        onBiometricWarmup: suspend () -> Unit,
    ): PayTicket {
        logger.d("generateTokens: biometric pay ticket required by policy, retrying with the biometric key")
        analyticsReporter.logProductEvent(EventSource.BIOMETRIC_REQUIRED)
        // Warmup runs before the biometric request; an exception from it propagates unchanged, and
        // no request is made.
        onBiometricWarmup()
        val retryResult = fetchPaymentSession(bindingId, userId, orderId, totalAmount)
        val error = retryResult.exceptionOrNull() ?: return retryResult.getOrThrow()
        if (error is TypedError) throw error

        // Only a non-biometric 403 gets recovery. A 403 that still counts as biometric-required
        // goes to mapGenerateError, where no branch matches 403, so it is only wrapped.
        if (error is TokenInfo && error.statusCode == 403 && !BiometricErrorChecker.isBiometricError(error)) {
            return recoverFromForbidden(bindingId, userId, error, orderId, totalAmount)
        }
        throw mapGenerateError(error)
    }

    /** Handles the `409` and `401` side effects and wraps the failure in a [RuntimeException]. */
    private suspend fun mapGenerateError(error: Throwable): Throwable = when {
        // Passes the current token to dropTokenOnConflict, or null when the authorization state is
        // not an AuthToken.
        error is TokenInfo && error.statusCode == 409 -> {
            logger.d("generateTokens: 409 conflict, dropping auth")
            val authState = authorizationManager.getAuthorizationState()
            val oldToken = (authState as? AuthToken)?.token
            authorizationManager.dropTokenOnConflict(oldToken, "token_conflict_409")
            error
        }
        // Clears repository state as well as the manager's BST. Every branch keeps the original
        // error, which becomes the cause of the RuntimeException.
        error is TokenInfo && error.statusCode == 401 -> {
            logger.d("generateTokens: 401, clearing cached bst")
            dpopRepository.resetState()
            authorizationManager.flushBst("unauthorized_on_generate")
            error
        }
        else -> error
    }.let { RuntimeException("Failed to generate pay ticket: ${it.message}", it) }
}
