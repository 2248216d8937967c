/*
 * Tracks whether two signing keys, BIOMETRIC and REGULAR, are bound and authorized, and runs the
 * calls that bind them and open sessions for them. Requests are signed through the
 * ActivationTicketSigner and sent through the AuthGateway. Returned tokens and auth sessions go
 * into the shared MemoryAuthDataSource maps, written while holding its monitor. Each key's
 * progress is published as a KeyState in its own MutableStateFlow: LoadingState before network
 * work, AuthorizedState on success and SyncFailure on error. In the session paths, KeyScope.LOCAL
 * keeps failures from being published. Biometric binding is tied to the OfflinePayTicketStorage
 * generation, so a bind can be rejected when that generation has moved.
 */
package app.offline.batch

import androidx.fragment.app.FragmentActivity
import app.payment.PayTicket
import app.error2.AuthType
import app.payment.AuthenticationRequiredState
import app.payment.AuthorizedState
import app.payment.KeyAvailability
import app.payment.KeyScope
import app.payment.KeyState
import app.payment.LoadingState
import app.payment.SyncFailure
import app.payment.UnboundState
import app.payment.sessions.GenerateSessionsRequest
import app.payment.tickets.PayTicketsGenerateRequest
import auth.gateway.AuthGateway
import webview.repository.OfflinePayAuthenticator as ActivationTicketSigner
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import memory.MemoryAuthDataSource
import offline.paytickets.OfflinePayTicketStorage

/**
 * Both initial states are computed once, at construction, from whatever the memory data source
 * holds then; later changes to that source are not reflected until one of the methods below sets a
 * value.
 */
internal class PayTicketBindingRepository(
    private val dpopManager: ActivationTicketSigner,
    private val memoryDataSource: MemoryAuthDataSource,
    private val networkDataSource: AuthGateway,
    private val offlinePayTicketsStorage: OfflinePayTicketStorage,
) {
    // BIOMETRIC state: unbound without a stored token, otherwise authentication
    // required or authorized depending on the biometric key's status.
    val biometricState = MutableStateFlow<KeyState>(
        when {
            memoryDataSource.get(AuthType.BIOMETRIC) == null -> UnboundState
            // Only reached when a biometric token is stored, so an invalid key with a stored token
            // yields AuthenticationRequiredState rather than UnboundState.
            dpopManager.isBiometricKeyInvalid() -> AuthenticationRequiredState
            else -> AuthorizedState
        }
    )

    // REGULAR state: unbound without a stored token, authorized otherwise.
    val regularState = MutableStateFlow<KeyState>(
        if (memoryDataSource.get(AuthType.REGULAR) == null) UnboundState else AuthorizedState
    )

    // Read-only views of the states.
    val biometricStateFlow = biometricState.asStateFlow()
    /**
     * The mutable flows above stay public as well, so code outside this class can also write them.
     */
    val regularStateFlow = regularState.asStateFlow()

    // Binds the biometric key without checking the storage version.
    suspend fun bindBiometricKey(body: String): Result<Unit> =
        generatePayTicketBinding(body, expectedStorageVersion = null)

    // Binds the biometric key, failing if the offline pay ticket storage
    // version differs from the expected one.
    suspend fun bindBiometricKeyWithVersion(body: String, version: Int): Result<Unit> =
        generatePayTicketBinding(body, expectedStorageVersion = version)

    /**
     * Neither bind path below changes biometricState or regularState; only the stored tokens
     * change.
     */
    private suspend fun generatePayTicketBinding(
        body: String,
        expectedStorageVersion: Int?,
    ): Result<Unit> {
        val jwk = dpopManager.getPublicJwk(AuthType.BIOMETRIC).getOrElse {
            return Result.failure(IllegalStateException("Could not get jwk"))
        }

        // The body is signed for the pay ticket generation path; any signing error is returned
        // unchanged, while a missing JWK is replaced by a generic IllegalStateException.
        val signature = dpopManager.signRequest(body, "/api/v1/authenticator/pay_tickets/generate", PayTicketsGenerateRequest.DEFAULT_METHOD.name).getOrElse { return Result.failure(it) }

        // The generation is read after signing and just before the network call; the same value is
        // later handed to setPublicKey, so the store call uses the generation this check accepted.
        // For example, expected 3 with storage at 4 fails here without any network request.
        val storageVersion = offlinePayTicketsStorage.getGeneration()
        if (expectedStorageVersion != null && expectedStorageVersion != storageVersion) {
            return Result.failure(IllegalStateException("Offline pay ticket storage was cleared before the biometric bind"))
        }

        return networkDataSource
            .bindAuth(jwk, AuthType.BIOMETRIC, payTicketToken = null, signature = signature)
            .onSuccess { token ->
                val tokenValue = token.value
                // The token is cached in memory only when it is non-null and setPublicKey returns
                // true; otherwise nothing is cached, yet the returned Result is still a success.
                if (tokenValue != null && offlinePayTicketsStorage.setPublicKey(storageVersion, tokenValue)) {
                    // Writes to the token and session maps are always made under this monitor,
                    // matching resetState, which clears them under it.
                    synchronized(memoryDataSource) {
                        memoryDataSource.tokens[AuthType.BIOMETRIC] = tokenValue
                    }
                } else {
                    Unit
                }
            }
            .map { }
    }

    /**
     * The body is sent as the pay ticket token with no signature, unlike the biometric bind, which
     * sends a signature and no token.
     */
    suspend fun registerRegularKey(body: String): Result<Unit> {
        val jwk = dpopManager.getPublicJwk(AuthType.REGULAR).getOrElse {
            return Result.failure(IllegalStateException("Could not get jwk"))
        }
        // A success with a null token value still returns success but stores nothing.
        return networkDataSource.bindAuth(jwk, AuthType.REGULAR, payTicketToken = body, signature = null).map { token ->
            token.value?.let {
                synchronized(memoryDataSource) {
                    memoryDataSource.tokens[AuthType.REGULAR] = it
                }
            }
            Unit
        }
    }

    fun getBiometricKeyStatus(): KeyAvailability {
        // The order matters: a missing key reports MISSING even if the signer would also call it
        // invalid.
        if (!dpopManager.hasKey(AuthType.BIOMETRIC)) return KeyAvailability.MISSING
        if (dpopManager.isBiometricKeyInvalid()) return KeyAvailability.AUTHENTICATION_REQUIRED
        return KeyAvailability.USABLE_SILENTLY
    }

    fun getStoredKey(keyType: AuthType): String? = memoryDataSource.get(keyType)

    /**
     * Memory is cleared before the states are set, so a collector that sees UnboundState finds no
     * stored tokens or sessions.
     */
    fun resetState() {
        synchronized(memoryDataSource) {
            memoryDataSource.authSessions.clear()
            memoryDataSource.tokens.clear()
        }
        biometricState.value = UnboundState
        regularState.value = UnboundState
    }

    /**
     * Revokes on the server only; local tokens, sessions and states are left as they are until
     * resetState runs.
     */
    suspend fun deleteKey(body: String): Result<Unit> = networkDataSource.revokeToken(body)

    // Failures are published to the state unless the scope is LOCAL;
    // the caller always receives them through the returned Result.
    private suspend fun handleAuthSession(
        sessionId: String,
        scope: KeyScope,
        authType: AuthType,
        signature: String,
    ): Result<Unit> {
        // The state is chosen from authType, so one helper serves both keys.
        val state = when (authType) {
            AuthType.BIOMETRIC -> biometricState
            AuthType.REGULAR -> regularState
        }
        // Callers pass the signed ticket as sessionId and their url or signature string as
        // signature.
        return networkDataSource.generateAuthSession(sessionId, signature)
            .onSuccess { authSession ->
                synchronized(memoryDataSource) {
                    memoryDataSource.authSessions[authType] = authSession
                }
                // Success is published whatever the scope; only failures are withheld for LOCAL.
                state.value = AuthorizedState
            }
            .onFailure { error ->
                emitFailure(error, scope, state)
            }
            .map { }
    }

    // BIOMETRIC signs through the user prompt and updates the biometric state;
    // REGULAR signs silently.
    suspend fun signRequest(
        authType: AuthType,
        fm: FragmentActivity,
        body: String
    ): Result<String> = when (authType) {
        // This is the only branch that needs the FragmentActivity, for the user prompt, and every
        // outcome updates biometricState.
        AuthType.BIOMETRIC -> {
            dpopManager.createTicketHeader(fm, body, PayTicketsGenerateRequest.DEFAULT_METHOD.name, "/api/v1/authenticator/pay_tickets/generate")
                .onSuccess { biometricState.value = AuthorizedState }
                .onFailure { e -> biometricState.value = SyncFailure(e) }
        }
        AuthType.REGULAR -> {
            dpopManager.signRequest(body, "/api/v1/authenticator/pay_tickets/generate", PayTicketsGenerateRequest.DEFAULT_METHOD.name)
        }
    }

    /**
     * Biometric counterpart of generateRegularSession: sessionId is signed through the prompt, and
     * the resulting ticket opens the auth session.
     */
    suspend fun startSessionGeneration(
        fm: FragmentActivity,
        sessionId: String,
        url: String,
        scope: KeyScope,
    ): Result<Unit> {
        // LOCAL calls change the state only on success, through handleAuthSession, never to
        // LoadingState or SyncFailure.
        if (scope != KeyScope.LOCAL) biometricState.value = LoadingState
        val ticket = dpopManager.createTicketHeader(fm, sessionId, GenerateSessionsRequest.DEFAULT_METHOD.name, "/api/v1/authenticator/sessions/generate").getOrElse { error ->
            emitFailure(error, scope, biometricState)
            return Result.failure(error)
        }
        // The url is passed on as the signature argument of generateAuthSession.
        return handleAuthSession(ticket, scope, AuthType.BIOMETRIC, url)
    }

    /**
     * Any signing failure is already reflected in biometricState by signRequest; the result of
     * ticket generation is not published to any state.
     */
    suspend fun createBiometricSession(
        fm: FragmentActivity,
        sessionId: String,
        url: String,
        user: String?,
    ): Result<PayTicket> {
        val signature = signRequest(AuthType.BIOMETRIC, fm, sessionId)
            .getOrElse { return Result.failure(it) }

        return networkDataSource.generateTicket(signature, url, user)
    }

    /**
     * Signs sessionId silently with the regular key, then opens the session with the
     * caller-supplied signature.
     */
    suspend fun generateRegularSession(
        sessionId: String,
        signature: String,
        scope: KeyScope,
    ): Result<Unit> {
        if (scope != KeyScope.LOCAL) regularState.value = LoadingState

        val ticket = dpopManager.signRequest(sessionId, "/api/v1/authenticator/sessions/generate", GenerateSessionsRequest.DEFAULT_METHOD.name).getOrElse { error ->
            emitFailure(error, scope, regularState)
            return Result.failure(error)
        }

        return handleAuthSession(ticket, scope, AuthType.REGULAR, signature)
    }

    /**
     * Unlike the session methods, this always publishes LoadingState and failures for the regular
     * key, since it takes no scope.
     */
    suspend fun authorizeRegularKey(
        fm: FragmentActivity,
        sessionId: String,
        verificationCode: String,
        activationUrl: String?,
        authType: AuthType,
    ): Result<PayTicket> {
        // Remembered so a failed user signature can restore it; a failed ticket signature instead
        // leaves SyncFailure.
        val previous = regularState.value
        regularState.value = LoadingState

        val ticket = dpopManager.signRequest(sessionId, "/api/v1/authenticator/sessions/generate", GenerateSessionsRequest.DEFAULT_METHOD.name).getOrElse { error ->
            regularState.value = SyncFailure(error)
            return Result.failure(error)
        }

        // With BIOMETRIC this also updates biometricState through signRequest.
        val userAuthSignature = signRequest(authType, fm, sessionId)
            .getOrElse { signingError ->
                // Go back to the earlier state unless it changed meanwhile.
                regularState.compareAndSet(LoadingState, previous)
                // If another writer changed regularState meanwhile, compareAndSet does nothing and
                // that newer value is kept.
                return Result.failure(signingError)
            }

        // Opens the auth session and generates the ticket in parallel.
        val (authSessionResult, ticketResult) = coroutineScope {
            // Both requests run concurrently inside coroutineScope, which returns only after both
            // finish; an exception thrown in either cancels the other.
            val authSession = async { networkDataSource.generateAuthSession(ticket, verificationCode) }
            val generatedTicket = async {
                networkDataSource.generateTicket(userAuthSignature, verificationCode, activationUrl)
            }
            authSession.await() to generatedTicket.await()
        }

        // Only the auth session decides the state: if the session succeeds and the ticket fails,
        // the key is AuthorizedState and the ticket failure is returned.
        val authSession = authSessionResult.getOrElse { error ->
            regularState.value = SyncFailure(error)
            return Result.failure(error)
        }
        synchronized(memoryDataSource) {
            memoryDataSource.authSessions[AuthType.REGULAR] = authSession
        }
        regularState.value = AuthorizedState
        return ticketResult
    }

    companion object {
        /**
         * Shared by the session paths so that LOCAL calls report errors only through their
         * returned Result.
         */
        private fun emitFailure(
            error: Throwable,
            scope: KeyScope,
            state: MutableStateFlow<KeyState>,
        ) {
            if (scope == KeyScope.LOCAL) return
            state.value = SyncFailure(error)
        }
    }
}
