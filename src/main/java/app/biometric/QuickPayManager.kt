package app.biometric

import android.content.Context
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import app.analytics.EnableActivatedEvent
import app.analytics.EnableStartEvent
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.biometric.error.BiometricUnavailableException
import app.coroutine.QuickPayStateRepository
import app.error2.AuthType
import app.error2.BiometricError as BiometricErrorType
import app.error2.TypedError
import network.TokenInfo
import logging.Log2
import quickpay.widget.QuickPayWidgetManager
import app.offline.batch.PayTicketBindingRepository
import app.offlinepay.OfflineTicketsManager
import app.order2.PaymentProcessManager
import app.order2.QuickPayAuthManager
import app.payment.OfflinePayTicketsRepository
import app.payment.PayFailure
import app.payment.PayTicket
import app.payment.TextValue
import app.payment.ui.IsPaymentEnabled
import app.payment.ui.MerchantConfig
import app.promo.ProductEventReporter
import app.util.NullGuard
import auth.biometric.BiometricAvailabilityChecker
import auth.status.AuthStatus
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import engine.callbacks.QuickPayRemoteConfigLoader
import net.ixrino.NetworkStatusSource
import sdk.quickpay.QuickPayActivationManager
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Central quick payment manager.
 *
 * Responsibilities:
 * - Enables and disables quick payment (authorization, widget activation, BST, biometric key, settings)
 * - Generates the regular BST via [QuickPayAuthManager.refreshRegularBst]
 * - Generates pay tickets via [PaymentSessionProvider] and starts polling
 * - Falls back to offline pay tokens when there is no connection
 * - Triggers widget reloads after state changes
 */
internal class QuickPayManager(
    internal val activationStateRepository: QuickPayActivationManager,
    private val analyticsReporter: ProductEventReporter,
    private val authenticationAvailabilityChecker: BiometricAvailabilityChecker,
    private val authorizationManager: QuickPayAuthManager,
    private val authRepository: ContextualStateHolder,
    private val bottomSheetHolder: BottomSheetHolder,
    internal val config: MerchantConfig,
    private val connectivityObserver: NetworkStatusSource,
    private val context: Context,
    private val dpopRepository: PayTicketBindingRepository,
    private val offlineIssuanceTelemetry: OfflineTicketsManager,
    internal val offlinePayTicketsRepository: OfflinePayTicketsRepository,
    private val paymentProcessManager: PaymentProcessManager,
    private val payTicketGenerator: PaymentSessionProvider,
    private val remoteConfigLoader: QuickPayRemoteConfigLoader,
    private val settingsRepository: QuickPayStateRepository,
    private val widgetManager: QuickPayWidgetManager,
) {
    /**
     * Turns quick payment off: refreshes the BST, updates the backend setting when a BST is
     * stored, then notifies [callback] with `false` and reloads the widgets.
     *
     * @return failure with the cause if any step failed (cancellation is rethrown)
     */
    suspend fun disableQuickPayment(
        activity: FragmentActivity?,
        callback: (Boolean) -> Unit,
    ): Result<Unit> {
        Log2.d("disableQuickPayment")
        return try {
            // Refresh BST first; its own failure does not stop disabling
            ensureBstSafely(activity, showBottomSheetIfNeeded = false, forceRegenerate = false)

            // Checked after the refresh above, so a BST created there counts. Without one, only
            // the callback and the widget reload run.
            if (dpopRepository.getStoredKey(AuthType.REGULAR) == null) {
                Log2.d("disableQuickPayment: skipping backend update (no BST), updating local state only")
            } else {
                Log2.d("disableQuickPayment: updating settings")
                // A failed update throws into the catch, so the callback and the widget reload are
                // skipped.
                settingsRepository.updateEnabledState(false).getOrThrow()
                Log2.d("disableQuickPayment: settings updated, notifying")
            }
            callback.invoke(false)
            widgetManager.refreshAll() // Reload widgets to reflect the new state
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log2.d("disableQuickPayment: failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.disableQuickPayment", e)
            Result.failure(e)
        }
    }

    /**
     * Turns quick payment on: checks device authentication, authorizes, activates the widget,
     * generates the BST, binds the biometric key, updates the setting, then notifies [callback]
     * with `true` and reloads the widgets.
     *
     * @return failure with the cause if any step failed (cancellation is rethrown)
     */
    suspend fun enableQuickPayment(activity: FragmentActivity?, callback: (Boolean) -> Unit): Result<Unit> {
        Log2.d("enableQuickPayment")

        return try {
            // Checked inside the try, so a null activity becomes Result.failure rather than an
            // exception.
            if (activity == null) {
                Log2.d("enableQuickPayment: activity is null")
                throw IllegalStateException("Activity not available")
            }

            // Runs before the start event, so an unavailable device logs no EnableStartEvent; its
            // IllegalStateException ends up as Result.failure.
            checkAuthenticationAvailability()

            analyticsReporter.logProductEvent(EnableStartEvent)

            // Step 1: Authorize
            Log2.d("enableQuickPayment: ensuring authorized")
            authorizationManager.ensureAuthorized().getOrThrow()
            Log2.d("enableQuickPayment: authorized")

            // Step 2: Activate the widget unless it is already active
            val isActivated = activationStateRepository.state.value
            // EnableActivatedEvent is logged only when this call is the one that activates the
            // widget.
            if (!isActivated) {
                Log2.d("enableQuickPayment: activating widget")
                activationStateRepository.activate()
                analyticsReporter.logProductEvent(EnableActivatedEvent)
            }

            // Step 3: Generate BST
            authorizationManager.refreshRegularBst(
                activity = activity,
                showBottomSheet = true,
                merchantId = config.merchantId
            ).getOrThrow()
            Log2.d("enableQuickPayment: BST generated, binding biometric key")

            // Bind biometric public key
            authorizationManager.bindBiometricKey().exceptionOrNull()?.let { e ->
                val sessionDropped = (e is TokenInfo && e.statusCode == 409) ||
                    (e is TokenInfo && e.statusCode == 401)
                Log2.d(
                    "enableQuickPayment: biometric key bind failed",
                    "error" to e.message,
                    "isSessionDropped" to sessionDropped
                )
                // Session dropped (409/401): rethrow; other errors are only logged
                if (sessionDropped) {
                    throw e
                }
            }

            // Step 4: Update settings
            Log2.d("enableQuickPayment: updating settings")
            // Also reached after a bind failure that is not a session drop. A failure here returns
            // Result.failure, leaving the widget activation and the BST in place.
            settingsRepository.updateEnabledState(true).getOrThrow()
            Log2.d("enableQuickPayment: settings updated, notifying")
            callback.invoke(true)
            widgetManager.refreshAll() // Reload widgets to reflect the new state
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log2.d("enableQuickPayment: failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.enableQuickPayment", e)
            Result.failure(e)
        }
    }

    /**
     * Generates or refreshes the regular BST (Biometric Session Token).
     *
     * @param activity the activity for launching BDUI bottom sheet
     * @param forceRegenerate passed on to the BST refresh; widgets are reloaded only when it is false
     * @throws Throwable the failure of the BST refresh
     */
    suspend fun generateBst(activity: FragmentActivity?, forceRegenerate: Boolean) {
        // When the widget is inactive or the user is unauthorized, ensureBstSafely returns
        // success, so this returns without refreshing and without throwing.
        ensureBstSafely(
            activity,
            showBottomSheetIfNeeded = !forceRegenerate,
            forceRegenerate = forceRegenerate
        ).getOrThrow()
    }

    /**
     * Refreshes the regular BST when the widget is activated and the user is authorized;
     * otherwise does nothing.
     *
     * Failures are logged, reported and returned instead of thrown; cancellation is rethrown.
     */
    suspend fun ensureBstSafely(
        activity: FragmentActivity?,
        showBottomSheetIfNeeded: Boolean,
        forceRegenerate: Boolean,
    ): Result<Unit> {
        // Skip BST refresh if the widget is not active or the user is not authorized.
        val isWidgetActive = activationStateRepository.state.value
        // These checks sit outside the try, so a skip never produces a failure result.
        if (!isWidgetActive) {
            Log2.d("ensureBstSafely: widget not activated, skipping BST")
            return Result.success(Unit)
        }
        val authState = authRepository.getSessionState().value
        if (authState !is AuthToken) {
            Log2.d("ensureBstSafely: not authorized, skipping BST")
            return Result.success(Unit)
        }

        return try {
            // Read before the refresh, so it tells whether this call created the stored key.
            val hasExisting = dpopRepository.getStoredKey(AuthType.REGULAR) != null
            // forceRegenerate reaches the refresh only as showBottomSheet.
            authorizationManager.refreshRegularBst(
                activity = activity,
                showBottomSheet = forceRegenerate,
                merchantId = config.merchantId
            ).getOrThrow()
            // Reload widgets when a BST has just been created
            if (!hasExisting && showBottomSheetIfNeeded) {
                widgetManager.refreshAll()
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log2.d("ensureBstSafely: failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.generateBst", e)
            Result.failure(e)
        }
    }

    /**
     * Throws BiometricUnavailableException for every status except Available. NotEnrolled and
     * Unavailable also show a message; NoHardware shows none.
     */
    private suspend fun requireBiometricAuthentication() {
        val status = authenticationAvailabilityChecker.checkAvailability()
        Log2.d("requireBiometricAuthentication", "status" to status)

        when (status) {
            AuthStatus.Available -> return
            AuthStatus.NoHardware -> {
                throw BiometricUnavailableException(
                    "Device does not have authentication hardware (biometric or device lock)"
                )
            }
            AuthStatus.NotEnrolled -> {
                NullGuard.showMessage(
                    context,
                    R.string.error_biometric_not_enrolled
                )

                throw BiometricUnavailableException(
                    "Authentication not enrolled on device (biometric or device lock)"
                )
            }
            AuthStatus.Unavailable -> {
                NullGuard.showMessage(
                    context,
                    R.string.error_biometric_unavailable
                )

                throw BiometricUnavailableException(
                    "Authentication unavailable"
                )
            }
        }
    }

    /**
     * Same status check as requireBiometricAuthentication, but it throws IllegalStateException,
     * and NoHardware emits a no-hardware event instead of showing a message.
     */
    private suspend fun checkAuthenticationAvailability() {
        val status = authenticationAvailabilityChecker.checkAvailability()
        Log2.d("checkAuthenticationAvailability", "status" to status)

        when (status) {
            AuthStatus.Available -> Unit
            AuthStatus.NoHardware -> {
                throw IllegalStateException(
                    "Device does not have authentication hardware (biometric or device lock)"
                )
            }

            AuthStatus.NotEnrolled -> {
                NullGuard.showMessage(context, R.string.error_biometric_not_enrolled)
                throw IllegalStateException(
                    "Authentication not enrolled on device (biometric or device lock)"
                )
            }

            AuthStatus.Unavailable -> {
                NullGuard.showMessage(context, R.string.error_biometric_unavailable)
                throw IllegalStateException("Authentication unavailable")
            }
        }
    }

    /**
     * Generates a pay ticket through [PaymentSessionProvider], reloads the widgets,
     * passes the ticket expiration to the payment process, starts polling unless the
     * merchant controls it, and then invokes [callback].
     *
     * @return the generated pay ticket
     */
    suspend fun generateTokens(
        activity: FragmentActivity,
        authToken: String,
        merchantId: String,
        tipSessionId: String?,
        authType: AuthType,
        callback: () -> Unit
    ): PayTicket {
        Log2.d("generateTokens: generating BST and pay ticket", "merchantId" to merchantId)

        // requireBiometricAuthentication is handed over as the callback; if the provider invokes
        // it, an unavailable status surfaces here as BiometricUnavailableException.
        val payTicket = payTicketGenerator.generatePayTicket(
            bindingId = activity,
            userId = authToken,
            orderId = merchantId,
            totalAmount = tipSessionId,
            baseAuthType = authType,
            onBiometricWarmup = { requireBiometricAuthentication() }
        )

        Log2.d("generateTokens: success, triggering widget reload")
        widgetManager.refreshAll() // Reload widget to reflect successful party auth

        // Ticket expiration time in milliseconds, 20 seconds early
        val ticketExpirationTime = System.currentTimeMillis() + payTicket.generatedAt - 20_000L
        // With a ticket timestamp of 60_000 the process gets now + 40_000 ms, so the ticket counts
        // as expired 20 seconds before its lifetime ends; a timestamp under 20_000 gives a time
        // already in the past.
        paymentProcessManager.updateTicketExpiration(ticketExpirationTime)

        // The merchant may take over polling
        val polCtrl = remoteConfigLoader.cachedConfig

        // A null policy counts as not merchant-controlled, so polling starts.
        if (polCtrl?.enabled == true) {
            Log2.d("generateTokens: polling is controlled by the merchant, skipping start")
        } else {
            Log2.d("generateTokens: starting polling")
            // Clearing the stop flag and starting polling hold one lock on paymentProcessManager,
            // so other code locking the same object never sees the reset flag without the start.
            synchronized(paymentProcessManager) {
                paymentProcessManager.isPollingStopped = false
                paymentProcessManager.startPolling(emptyList())
            }
        }

        // Runs only after the expiration and polling are set up; if ticket generation throws, the
        // callback, the widget reload and polling are all skipped.
        callback()

        return payTicket
    }

    // Generates tokens for the configured merchant and maps biometric errors.
    suspend fun requestTokens(
        callback: () -> Unit,
        activity: FragmentActivity?,
        authToken: String,
        tipSessionId: String?
    ): PayTicket {
        // Checked outside the try below, so a null activity is thrown as it is, not mapped.
        if (activity == null) {
            Log2.d("generateTokens: activity is null")
            throw IllegalStateException("Activity not available")
        }

        // Cleared before each token request, whether or not generation then succeeds.
        bottomSheetHolder.clearReferences()
        try {
            return generateTokens(
                activity = activity,
                authToken = authToken,
                merchantId = config.merchantId,
                tipSessionId = tipSessionId,
                authType = AuthType.REGULAR,
                callback = callback
            )
        } catch (e: TypedError) {
            val message = e.message ?: ""
            // Each listed biometric type is rethrown wrapped, keeping e as cause and its message.
            // Because this when is an expression, it has to cover every type. Only TypedError is
            // caught here; other failures pass through unchanged.
            throw when (e.errorType) {
                BiometricErrorType.USER_CANCELLED,
                BiometricErrorType.LOCKOUT,
                BiometricErrorType.LOCKOUT_PERMANENT,
                BiometricErrorType.NO_BIOMETRICS,
                BiometricErrorType.NO_HARDWARE,
                BiometricErrorType.HARDWARE_UNAVAILABLE,
                BiometricErrorType.VERIFICATION_FAILED,
                BiometricErrorType.OTHER -> NoWhenBranchMatchedException(message, e)
            }
        }
    }

    // Returns the CPQR string; falls back to an offline token without a connection.
    public suspend fun getCpqr(
        activity: FragmentActivity?,
        merchantId: String,
        callback: () -> Unit
    ): String {
        Log2.d("getCPQR")
        // Authorization is checked before activation. Both throw before any connectivity check, so
        // neither leads to the offline path.
        val authState = requireAuthorized("getCPQR")
        requireWidgetActivated("getCPQR")
        // Reported before the connectivity check, so it runs on the online and offline paths
        // alike.
        offlineIssuanceTelemetry.reportOfflineStatus()

        val cm = connectivityObserver.connectivityManager
        // With no active network the elvis returns before capabilities are asked for, taking the
        // offline path with reason "preflight".
        val caps = cm.getNetworkCapabilities(
            cm.activeNetwork ?: return getCpqrOffline(
                activity, merchantId, "preflight", cause = null,
            ),
        )
        // Null capabilities or a network without INTERNET also go offline. A network that has the
        // capability but cannot connect reaches the offline path only if the request later fails
        // with one of the exceptions checked below.
        if (caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            return getCpqrOffline(activity, merchantId, reason = "preflight", cause = null)
        }

        try {
            val res = requestTokens(callback, activity, authState.token, merchantId)
            // A missing signature is an IllegalStateException, which the catch below reports and
            // rethrows without trying offline.
            return res.signature
                ?: throw IllegalStateException("QR string is not available in the backend response.")
        } catch (e: CancellationException) {
            throw e // Never mask cancellation
        } catch (e: Throwable) {
            // Offline fallback on connection failures only
            val connectionLost = e.chain().any { it is UnknownHostException || it is SocketException }
            if (connectionLost) {
                Log2.d("getCPQR: connection lost mid-request, falling back to offline", "error" to e.message)
                // The online failure is passed on as cause, so an offline failure keeps both
                // errors.
                return getCpqrOffline(activity, merchantId, reason = "connection_lost", cause = e)
            }
            Log2.d("getCPQR: failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.getCPQR", e)
            throw e
        }
    }

    private suspend fun getCpqrOffline(
        activity: FragmentActivity?,
        merchantId: String,
        reason: String,
        cause: Throwable?,
    ): String {
        Log2.d("getCPQR: offline path", "reason" to reason)
        return try {
            // The fallback event is reported only after a token is signed; a failed signing is
            // reported as a runtime error instead.
            getOfflinePayToken(activity, merchantId, cause).also {
                analyticsReporter.reportPaymentOfflineFallback("getCPQR", reason)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log2.d("getCPQR: offline path failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.getCPQR.offline", e)
            throw e
        }
    }

    /** Offline payment-session counterpart of [getCpqrOffline]. */
    private suspend fun getPaymentSessionIdOffline(
        activity: FragmentActivity?,
        reason: String,
        cause: Throwable?,
    ): String {
        Log2.d("getPaymentSessionId: offline path", "reason" to reason)
        return try {
            getOfflinePaymentSessionToken(activity, cause).also {
                analyticsReporter.reportPaymentOfflineFallback("getPaymentSessionId", reason)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log2.d("getPaymentSessionId: offline path failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.getPaymentSessionId.offline", e)
            throw e
        }
    }

    // Returns the payment session id; same offline fallback as [getCpqr].
    public suspend fun getPaymentSessionId(
        activity: FragmentActivity?,
        callback: () -> Unit
    ): String {
        Log2.d("getPaymentSessionId")
        val authState = requireAuthorized("getPaymentSessionId")
        requireWidgetActivated("getPaymentSessionId")
        offlineIssuanceTelemetry.reportOfflineStatus()

        val cm = connectivityObserver.connectivityManager
        val caps = cm.getNetworkCapabilities(
            cm.activeNetwork ?: return getPaymentSessionIdOffline(
                activity, reason = "preflight", cause = null
            )
        )
        if (caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            return getPaymentSessionIdOffline(activity, "preflight", null)
        }

        try {
            val res = requestTokens(
                activity = activity,
                authToken = authState.token,
                tipSessionId = null,
                callback = callback,
            )
            return res.ticketNumber
        } catch (e: CancellationException) {
            throw e // Never mask cancellation
        } catch (e: Throwable) {
            // Offline fallback on connection failures only
            val connectionLost = e.chain().any { it is UnknownHostException || it is SocketException }
            if (connectionLost) {
                Log2.d(
                    "getPaymentSessionId: connection lost mid-request, falling back to offline",
                    "error" to e.message
                )
                return getPaymentSessionIdOffline(activity, reason = "connection_lost", cause = e)
            }
            Log2.d("getPaymentSessionId: failed", "error" to e.message)
            analyticsReporter.reportRuntimeError("YandexQuickPay.getPaymentSessionId", e)
            throw e
        }
    }

    /**
     * Returns the cached quick payment state while the user is authorized; without a cache
     * fetches it from the backend (only when a BST is stored) and caches the result.
     */
    suspend fun isQuickPaymentEnabled(activity: FragmentActivity?): IsPaymentEnabled {
        Log2.d("isQuickPaymentEnabled")

        val cachedState = settingsRepository.getEnabledState()
        // A cached value, true or false, avoids both the BST refresh and the network call.
        if (cachedState != null) {
            val authState = authRepository.getSessionState().value
            if (authState !is AuthToken) {
                // Cached state without authorization is stale: drop it and report disabled.
                Log2.d("isQuickPaymentEnabled: cached state without authorization, dropping cache")
                settingsRepository.clearEnabledState()
                return IsPaymentEnabled(false)
            }
            Log2.d("isQuickPaymentEnabled: cached", "cachedState" to cachedState)
            return IsPaymentEnabled(cachedState)
        }

        // Refresh the BST, then check that one exists before fetching settings
        ensureBstSafely(activity, showBottomSheetIfNeeded = false, forceRegenerate = false)
        // Checked after the refresh, so a key created by it allows the fetch.
        if (dpopRepository.getStoredKey(AuthType.REGULAR) == null) {
            Log2.d("isQuickPaymentEnabled: no BST, returning false without network")
            return IsPaymentEnabled(false)
        }

        // A failed fetch is logged and reported as disabled.
        val settingsResult = settingsRepository.fetchEnabledState()
        settingsResult.exceptionOrNull()?.let { e ->
            Log2.d("isQuickPaymentEnabled: getSettingsFromBackend failed", "error" to e.message)
        }
        val settings = settingsResult.getOrNull()
        // A failed fetch or null settings both give false. Only a value from the backend is
        // cached below, so a failed fetch is retried on the next call.
        val isEnabled = settings?.isEnabled ?: false
        Log2.d(
            "isQuickPaymentEnabled: result",
            "isEnabled" to isEnabled,
            "settingsFromBackend" to (settings != null)
        )

        // Save to cache
        if (settings != null) {
            settingsRepository.enabledStateStorage.preferences.edit()
                .putBoolean("quickpay_enabled_state", isEnabled)
                .apply()
        }

        return IsPaymentEnabled(isEnabled)
    }

    /**
     * Verifies that the widget is activated before using prepare tokens API.
     * @param operationName name of the operation for logging purposes
     * @throws IllegalStateException if the widget is not activated
     */
    private fun requireWidgetActivated(operationName: String) {
        val isActive = activationStateRepository.state.value
        if (!isActive) {
            Log2.d("$operationName: widget not activated")
            throw IllegalStateException("Widget is not activated. Call YandexQuickPay.activate() or YandexQuickPay.enableQuickPayment() to activate it.")
        }
    }

    /**
     * Verifies that user is authenticated and returns auth state.
     * @throws IllegalStateException if the user is not authorized
     */
    private fun requireAuthorized(operationName: String): AuthToken {
        val authState = authRepository.getSessionState().value
        if (authState !is AuthToken) {
            Log2.d("$operationName: user not authorized", "authState" to authState)
            throw IllegalStateException("User is not authorized. Call enableQuickPayment() first.")
        }
        return authState
    }

    // Signs an offline pay token; any failure is rethrown as IllegalStateException with [cause].
    private suspend fun getOfflinePayToken(
        activity: FragmentActivity?, merchantId: String, cause: Throwable?,
    ): String = when (val result = offlineIssuanceTelemetry.reportOfflinePaymentUnavailable(activity, { syncSession(activity, merchantId) })) {
        is TextValue -> result.text
        is PayFailure -> throw IllegalStateException(
            "Offline pay token unavailable: no synced ticket batch, device below API 31, " +
                "DPoP key without ECDH, no activity able to host the authentication prompt, " +
                "authentication cancelled or timed out, or signing failed.",
            cause,
        )
    }

    // Payment-session counterpart of [getOfflinePayToken] with the same failure mapping.
    private suspend fun getOfflinePaymentSessionToken(
        activity: FragmentActivity?, cause: Throwable?,
    ): String = when (val result = offlineIssuanceTelemetry.reportOfflinePaymentUnavailable(activity, { connectSession(activity) })) {
        is TextValue -> result.text
        is PayFailure -> throw IllegalStateException(
            "Offline pay token unavailable: no synced ticket batch, device below API 31, " +
                "DPoP key without ECDH, no activity able to host the authentication prompt, " +
                "authentication cancelled or timed out, or signing failed.",
            cause,
        )
    }
}
