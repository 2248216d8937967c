package app.order2

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.auth4.NoCredentials
import app.error2.AuthType
import app.offline.batch.PayTicketBindingRepository
import authcontract.AuthContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withContext
import logging.Log2

/**
 * Quick pay's authorization: the user's OAuth session, the regular DPoP key bound to it (the BST),
 * and the biometric key bound next to it.
 */
internal class QuickPayAuthManager(
    private val authRepository: ContextualStateHolder,
    private val dpopRepository: PayTicketBindingRepository,
) {
    /** The auth screen's launcher, registered on the activity by initUi. */
    var authLauncher: ActivityResultLauncher<Unit>? = null

    fun getAuthorizationState(): Any? = authRepository.getSessionState().value

    /**
     * Succeeds when the session holds the user's OAuth token; without one, the user signs in on the
     * auth screen first, if initUi registered its launcher.
     */
    suspend fun ensureAuthorized(): Result<Unit> {
        val launcher = authLauncher
        if (getAuthorizationState() !is AuthToken && launcher != null) {
            val outcome = withContext(Dispatchers.Main) {
                (launcher.contract as AuthContract).resultFlow.onSubscription { launcher.launch(Unit) }.first()
            }
            Log2.d("AuthorizationManager.ensureAuthorized: auth screen finished", "result" to outcome)
        }
        val session = getAuthorizationState()
        Log2.d("AuthorizationManager.ensureAuthorized", "authorized" to (session is AuthToken))
        return if (session is AuthToken) {
            Result.success(Unit)
        } else {
            Result.failure(IllegalStateException("User is not authorized"))
        }
    }

    /** Binds the regular key unless a BST is stored already. */
    suspend fun refreshRegularBst(
        activity: FragmentActivity?,
        showBottomSheet: Boolean,
        merchantId: String?,
    ): Result<Unit> {
        if (dpopRepository.getStoredKey(AuthType.REGULAR) != null) return Result.success(Unit)
        Log2.d("AuthorizationManager.refreshRegularBst", "merchantId" to merchantId, "showBottomSheet" to showBottomSheet)
        return registerQuickPayDevice()
    }

    /** Binds the regular key with the user's OAuth token. */
    private suspend fun registerQuickPayDevice(): Result<Unit> {
        val session = getAuthorizationState() as? AuthToken
            ?: return Result.failure(IllegalStateException("User is not authorized"))
        return dpopRepository.registerRegularKey(session.token)
    }

    /** Binds the biometric key with a DPoP proof of the regular key over the user's OAuth token. */
    suspend fun bindBiometricKey(): Result<Unit> {
        val session = getAuthorizationState() as? AuthToken
            ?: return Result.failure(IllegalStateException("User is not authorized"))
        return dpopRepository.bindBiometricKey(session.token)
    }

    /** A 409 means the token was bound elsewhere: the keys' bindings and the session are dropped, if it still holds [oldToken]. */
    fun dropTokenOnConflict(oldToken: String?, reason: String) {
        val session = getAuthorizationState() as? AuthToken
        Log2.d("AuthorizationManager.dropTokenOnConflict", "reason" to reason)
        if (session?.token != oldToken) return
        flushBst(reason)
        authRepository.setListener(NoCredentials)
    }

    /** Forgets the bound tokens and auth sessions. */
    fun flushBst(reason: String) {
        Log2.d("AuthorizationManager.flushBst", "reason" to reason)
        dpopRepository.resetState()
    }

    /** Signs the user out: the session's OAuth token is dropped. */
    fun flushOAuth(reason: String) {
        Log2.d("AuthorizationManager.flushOAuth", "reason" to reason)
        authRepository.setListener(NoCredentials)
    }
}
