/*
 * Decides, for each sync request, whether and how to refresh a merchant's offline ticket pool, and
 * reports each outcome as analytics events. syncWhenOnline first requires a network with internet
 * capability, then branches on the binding key's availability into handleMissingKey, syncSilently
 * or refreshTickets; every path ends either in a ticket request to the repository or in skipSync.
 * Between suspending steps the request's auth token is compared with the current session token,
 * and work stops once they differ. start must run before currentAuthorizationId can return a
 * token, because it is what sets authState. bindAttempted is only ever set to true, so the
 * missing-key bind is tried at most once per manager instance.
 */
package app.offlinepay

import dispatchers.AppDispatchers
import auth.biometric.BiometricAvailabilityChecker
import auth.biometric2.BiometricPromptMode
import auth.biometric2.ConfirmationResult
import auth.biometric2.KeyUsage
import auth.biometric2.SignError
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.error2.BiometricError
import app.error2.TypedError
import app.payment.KeyAvailability
import app.payment.OfflinePayTicketsRepository
import app.payment.ReleaseReason
import app.offline.batch.PayTicketBindingRepository
import app.promo.ProductEventReporter
import app.quickpay2.QuickPayDelegate
import engine.callbacks.QuickPayRemoteConfigLoader
import logging.Log2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import merchant.MerchantId
import net.ixrino.NetworkStatusSource
import kotlinx.coroutines.sync.Mutex
import payment.entry.AnalyticsEvent
import payment.entry.ElteVikEvents
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.launch
import auth.status.AuthStatus
import network.TokenInfo
import sync.SyncRequest
import kotlinx.coroutines.withContext

/**
 * coordinatorProvider must return a QuickPayDelegate, because awaitBindActivity casts its result
 * to that type to find the host activity.
 */
internal class OfflinePayTicketsSyncManager(
    private val analyticsReporter: ProductEventReporter,
    private val authenticationAvailabilityChecker: BiometricAvailabilityChecker,
    internal val authorizationStateProvider: ContextualStateHolder,
    internal val connectivityObserver: NetworkStatusSource,
    private val coordinatorProvider: () -> Any,
    private val dispatchers: AppDispatchers,
    private val dpopRepository: PayTicketBindingRepository,
    internal val merchantId: MerchantId,
    internal val offlinePayTicketsRepository: OfflinePayTicketsRepository,
    private val remoteConfigLoader: QuickPayRemoteConfigLoader,
    private val scope: CoroutineScope,
) {

    internal val mutex = Mutex()

    /**
     * Null until start copies authorizationStateProvider into it, so before start every
     * authorization comparison fails.
     */
    @Volatile
    private var authState: ContextualStateHolder? = null

    /**
     * Set before the first missing-key bind and never cleared, so later requests that find the key
     * missing are skipped with KEY_NOT_BOUND instead of binding again.
     */
    @Volatile
    private var bindAttempted = false

    /**
     * Read and written only in start, without synchronization, so the RUNNING check guards against
     * repeat calls and not against concurrent ones.
     */
    private var state: SyncState = SyncState.IDLE

    private var syncJob: Job? = null

    /**
     * Starts syncing for this session: once now, whenever the user becomes authorized, and on each
     * reconnection. A second start while running does nothing.
     */
    fun start() {
        if (state == SyncState.RUNNING) return
        state = SyncState.RUNNING
        authState = authorizationStateProvider
        // The three runners are children of one job, so they share syncJob's lifetime and start
        // concurrently, in no guaranteed order.
        syncJob = scope.launch {
            launch { StateInitializer(this@OfflinePayTicketsSyncManager).run() }
            launch { PoolStateCollector(this@OfflinePayTicketsSyncManager).run() }
            launch { SyncPayloadCollector(this@OfflinePayTicketsSyncManager).run() }
        }
    }

    /**
     * Prefetches first so the cached config is as fresh as the loader allows; returns -1 when no
     * config is cached even after the prefetch.
     */
    suspend fun loadRemoteConfigVersion(): Int {
        remoteConfigLoader.prefetchConfig()
        val cachedConfig = remoteConfigLoader.cachedConfig
        return cachedConfig?.count ?: -1
    }

    internal fun reportSyncFailure(error: Throwable, trigger: SyncTrigger) {
        Log2.d("OfflinePayTicketsSyncManager: sync failed", Pair("reason", trigger), Pair("error", error.message))
        analyticsReporter.reportRuntimeError(
            key = "OfflinePayTicketsSyncManager.syncTickets",
            throwable = error,
        )
    }

    /**
     * Moves the session job onto the IO dispatcher and suspends the caller until it finishes.
     */
    suspend fun syncTickets(trigger: SyncTrigger) {
        withContext(dispatchers.io) {
            SyncSessionJob(
                coordinator = this@OfflinePayTicketsSyncManager,
                step = trigger,
            ).run()
        }
    }

    internal suspend fun syncWhenOnline(request: SyncRequest) {
        val connectivityManager = connectivityObserver.connectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // Online means an active network whose capabilities include INTERNET; a null network or
        // null capabilities counts as offline.
        val isOnline = activeNetwork != null &&
                connectivityManager.getNetworkCapabilities(activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        // Offline requests are skipped without forcing, so would_prompt depends only on the
        // threshold check.
        if (!isOnline) {
            skipSync(request, false, SignError.NO_INTERNET)
            return
        }

        val status = dpopRepository.getBiometricKeyStatus()
        // MISSING tries a one-time bind, AUTHENTICATION_REQUIRED needs a resumed activity for a
        // prompt, and USABLE_SILENTLY refreshes with no activity at all.
        when (status) {
            KeyAvailability.MISSING -> handleMissingKey(request)
            KeyAvailability.AUTHENTICATION_REQUIRED -> syncSilently(request)
            KeyAvailability.USABLE_SILENTLY -> refreshTickets(null, request, false)
        }
    }

    /**
     * Yields a token only when the session state is an AuthToken; any other state, or a missing
     * holder, gives null, which never equals a request token.
     */
    internal fun currentAuthorizationId(): String? =
        authState?.getSessionState()?.value?.let { sessionState ->
            when (sessionState) {
                is AuthToken -> sessionState.token
                else -> null
            }
        }

    /**
     * Returns true on a successful bind; on failure it logs, reports the error under the kind's
     * analytics key and sends a Bind_Failed event with biometry availability, reason and
     * threshold, then returns false.
     */
    private suspend fun trySilentBind(request: SyncRequest, errorKind: SyncErrorKind): Boolean {
        val authToken = request.session.authToken
        val bindResult = dpopRepository.bindBiometricKeyWithVersion(authToken, request.session.clearEpoch)
        val error = bindResult.exceptionOrNull()
        return if (error == null) {
            true
        } else {
            val errorCode = (error as? TokenInfo)?.statusCode
            Log2.d(
                "OfflinePayTicketsSyncManager: silent bind failed",
                Pair("reason", request.trigger),
                Pair("trigger", errorKind),
                Pair("error", error.message),
                Pair("code", errorCode),
            )
            analyticsReporter.reportRuntimeError(key = errorKind.getAnalyticsErrorKey(), throwable = error)
            val hasDeviceBiometry = isBiometryAvailable()
            // Prefers the exception message, then the class's simple name, then the literal
            // "unknown" for anonymous classes.
            val reason = error.message ?: (error::class.simpleName ?: "unknown")
            analyticsReporter.logProductEvent(
                AnalyticsEvent(
                    type = "OfflineTickets_Bind_Failed",
                    params = buildMap {
                        put("has_device_biometry", hasDeviceBiometry.toString())
                        put("reason", reason)
                        put("threshold", request.threshold.toString())
                    },
                )
            )
            false
        }
    }

    /**
     * Returns null when the authorization changed before or after the bind, or when the bind
     * failed; otherwise it returns the outcome of a second forced ticket request.
     */
    private suspend fun bindIfRequired(request: SyncRequest): RefreshOutcome? {
        val authToken = request.session.authToken
        return if (!isAuthorizationUnchanged(authToken, request.trigger)) {
            null
        } else if (trySilentBind(request, SyncErrorKind.SERVER_BIND_REQUIRED) &&
            isAuthorizationUnchanged(authToken, request.trigger)
        ) {
            // The key status is read again after binding, because only a key that needs
            // authentication calls for a prompt activity.
            val activity = if (
                dpopRepository.getBiometricKeyStatus() ==
                KeyAvailability.AUTHENTICATION_REQUIRED
            ) {
                awaitBindActivity(request, true)
            } else {
                null
            }
            val retryOutcome = issueTicketsAndReport(activity, request, true)
            // A retry that still reports a missing public key is logged and reported, but its
            // outcome is still returned to the caller.
            if (retryOutcome.outcome.offlinePublicKeyMissing) {
                Log2.d(
                    "OfflinePayTicketsSyncManager: bind still required after a successful bind",
                    Pair("reason", request.trigger),
                )
                analyticsReporter.reportRuntimeError(
                    key = "OfflinePayTicketsSyncManager.bindRequiredAfterBind",
                    throwable = IllegalStateException(
                        "Offline ticket generation still requires a bind after a successful bind"
                    ),
                )
            }
            retryOutcome
        } else {
            null
        }
    }

    /**
     * The flag is set before binding, so a failed or interrupted bind still uses up the single
     * attempt.
     */
    private suspend fun checkMissingKey(request: SyncRequest): Boolean {
        bindAttempted = true
        analyticsReporter.logProductEvent(ElteVikEvents.BIND_STARTED)
        val success = trySilentBind(request, SyncErrorKind.MISSING_KEY)
        return success && isAuthorizationUnchanged(request.session.authToken, request.trigger)
    }

    private suspend fun handleMissingKey(request: SyncRequest) {
        if (bindAttempted) {
            skipSync(request, true, SignError.KEY_NOT_BOUND)
        } else if (!checkMissingKey(request)) {
            // A failed bind on a device without usable biometry is reported as
            // NO_BIOMETRY_ON_DEVICE rather than KEY_NOT_BOUND.
            val reason = if (isBiometryAvailable()) {
                SignError.KEY_NOT_BOUND
            } else {
                SignError.NO_BIOMETRY_ON_DEVICE
            }
            skipSync(request, true, reason)
        } else {
            // After a successful bind the refresh is forced, so a prompt may be shown even when
            // the pool is above the threshold.
            val activity = if (
                dpopRepository.getBiometricKeyStatus() ==
                KeyAvailability.AUTHENTICATION_REQUIRED
            ) {
                awaitBindActivity(request, true)
            } else {
                null
            }
            refreshTickets(activity, request, true)
        }
    }

    /**
     * Example: threshold 5 and 3 tickets left gives a wait even when not forced; 8 left gives one
     * only when forced; threshold -1 never does.
     */
    private suspend fun awaitBindActivity(request: SyncRequest, forced: Boolean): FragmentActivity? {
        // A prompt is allowed only with a configured threshold, and when forced or the pool is at or below it.
        val shouldWait =
            request.threshold > -1 && (forced || request.status.totalCount <= request.threshold)
        return if (!shouldWait) {
            null
        } else {
            val quickPayDelegate = coordinatorProvider() as QuickPayDelegate
            val activity: FragmentActivity? = quickPayDelegate.fragmentRef?.get()
            if (activity == null) {
                return null
            }
            // Lifecycle state is read on the main dispatcher, and the activity is returned only
            // while at least RESUMED, so a paused screen yields null.
            withContext(Dispatchers.Main.immediate) {
                activity.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
            }
        }
    }

    private suspend fun issueTicketsAndReport(
        activity: FragmentActivity?,
        request: SyncRequest,
        forced: Boolean,
    ): RefreshOutcome {
        val startedAtMs = System.currentTimeMillis()
        val releaseOutcome =
            offlinePayTicketsRepository.getOrRefreshTickets(
                activity,
                request.session.authToken,
                request.session.clearEpoch,
                merchantId.value,
            )
        // Success here means a prompt was actually used: an activity was supplied and the
        // repository either refreshed or failed, the two results that follow an attempt with that
        // activity.
        val success =
            activity != null &&
                (
                        releaseOutcome.reason == ReleaseReason.FAILED ||
                                releaseOutcome.reason == ReleaseReason.REFRESHED
                        )
        if (success) {
            val elapsedMs = System.currentTimeMillis() - startedAtMs
            // Forced requests are reported as BIND prompts and threshold-driven ones as THRESHOLD.
            val keyUsage = if (forced) KeyUsage.BIND else KeyUsage.THRESHOLD
            analyticsReporter.reportOfflinePromptShown(
                remaining = request.status.totalCount,
                threshold = request.threshold,
                trigger = keyUsage,
            )
            val confirmationResult =
                when (releaseOutcome.reason) {
                    ReleaseReason.POOL_FULL, ReleaseReason.REFRESHED -> ConfirmationResult.CONFIRMED
                    // Only a TypedError with USER_CANCELLED counts as a cancellation; any other
                    // failure cause, including null, is FAILED.
                    ReleaseReason.FAILED -> {
                        val authError = releaseOutcome.cause as? TypedError
                        if (authError?.errorType == BiometricError.USER_CANCELLED) {
                            ConfirmationResult.CANCELLED
                        } else {
                            ConfirmationResult.FAILED
                        }
                    }
                    ReleaseReason.DISCARDED -> ConfirmationResult.FAILED
                }
            analyticsReporter.reportOfflinePromptClosed(
                durationMs = elapsedMs,
                result = confirmationResult,
                threshold = request.threshold,
                trigger = keyUsage,
            )
        }
        return RefreshOutcome(success = success, outcome = releaseOutcome)
    }

    /**
     * Logs Refresh_Started, makes one ticket request, retries through bindIfRequired when the
     * server reports a missing public key, then reports by the final reason.
     */
    private suspend fun refreshTickets(activity: FragmentActivity?, request: SyncRequest, forced: Boolean) {
        val triggerKey = request.trigger.getAnalyticsTrigger()
        val status = request.status
        analyticsReporter.logProductEvent(
            AnalyticsEvent(
                type = "OfflineTickets_Refresh_Started",
                params = buildMap {
                    put("has_internet", true.toString())
                    put("oldest_age_days", status.validDays.toString())
                    put("remaining_before", status.totalCount.toString())
                    put("threshold", request.threshold.toString())
                    put("trigger", triggerKey.getAnalyticsValue())
                },
            )
        )

        var outcomeRefresh = issueTicketsAndReport(activity, request, forced)

        if (outcomeRefresh.outcome.offlinePublicKeyMissing) {
            bindIfRequired(request)?.let { bindRetryOutcome ->
                // A full pool after the retry keeps the earlier refresh as the reported outcome.
                val keepReleaseOutcome =
                    outcomeRefresh.outcome.reason == ReleaseReason.REFRESHED &&
                            bindRetryOutcome.outcome.reason == ReleaseReason.POOL_FULL

                // Example: a first attempt that prompted (success true) and a retry that did not
                // still yields success true, so the completion event reports PROMPT mode.
                outcomeRefresh =
                    RefreshOutcome(
                        success = outcomeRefresh.success || bindRetryOutcome.success,
                        outcome =
                            if (keepReleaseOutcome) {
                                outcomeRefresh.outcome
                            } else {
                                bindRetryOutcome.outcome
                            },
                    )
            }
        }
        // The reason chosen above, first attempt or retry, decides which single event this request
        // produces.
        val releaseOutcome0 = outcomeRefresh.outcome
        when (releaseOutcome0.reason) {
            ReleaseReason.POOL_FULL -> {
                skipSync(request, false, SignError.POOL_FULL)
            }

            ReleaseReason.REFRESHED -> {
                // PROMPT means an activity-backed request led to this outcome; otherwise the
                // refresh happened without user interaction.
                val biometryMode =
                    if (outcomeRefresh.success) BiometricPromptMode.PROMPT else BiometricPromptMode.SILENT

                val issued = releaseOutcome0.tickets.size
                analyticsReporter.logProductEvent(
                    AnalyticsEvent(
                        type = "OfflineTickets_Refresh_Completed",
                        params = buildMap {
                            put("biometry_mode", biometryMode.getAnalyticsValue())
                            put("issued", issued.toString())
                            put("remaining_before", request.status.totalCount.toString())
                            put("threshold", request.threshold.toString())
                        },
                    )
                )
            }

            ReleaseReason.FAILED -> {
                val cause = releaseOutcome0.cause
                val errorCode =
                    (cause as? TokenInfo)?.statusCode

                // Same fallback as in trySilentBind, with "unknown" also covering a null cause.
                val reason = cause?.message ?: (cause?.let { it::class.simpleName } ?: "unknown")

                // The pool is read again after the failure, so remaining reflects the current
                // count rather than the count the request started with.
                val remainingAfter =
                    offlinePayTicketsRepository.getTicketStatus(merchantId.value).totalCount

                analyticsReporter.reportOfflineRefreshFailed(
                    httpCode = errorCode,
                    reason = reason,
                    remaining = remainingAfter,
                    threshold = request.threshold,
                )
            }

            // A discarded release is reported as a refresh failure with the fixed reason
            // session_ended and no HTTP code.
            ReleaseReason.DISCARDED -> {
                val remainingAfter =
                    offlinePayTicketsRepository.getTicketStatus(merchantId.value).totalCount

                analyticsReporter.reportOfflineRefreshFailed(
                    httpCode = null,
                    reason = "session_ended",
                    remaining = remainingAfter,
                    threshold = request.threshold,
                )
            }
        }
    }

    /**
     * Not forced, so with no threshold or a pool above it there is no activity, and the request is
     * skipped as SILENT_BIOMETRY_UNAVAILABLE.
     */
    private suspend fun syncSilently(request: SyncRequest) {
        val activity = awaitBindActivity(request, false)
        if (activity == null) {
            skipSync(request, false, SignError.SILENT_BIOMETRY_UNAVAILABLE)
        } else {
            refreshTickets(activity, request, false)
        }
    }

    /**
     * Only Available counts as biometry present; the other three statuses all map to false.
     */
    private suspend fun isBiometryAvailable(): Boolean =
        when (authenticationAvailabilityChecker.checkAvailability()) {
            AuthStatus.Unavailable, AuthStatus.NotEnrolled, AuthStatus.NoHardware -> false
            AuthStatus.Available -> true
        }

    /**
     * Compares the request's token with the live session token; a mismatch is logged so callers
     * can drop the rest of the sync.
     */
    private fun isAuthorizationUnchanged(authToken: String, trigger: SyncTrigger): Boolean {
        val unchanged = currentAuthorizationId() == authToken

        if (!unchanged) {
            Log2.d("OfflinePayTicketsSyncManager: authorization changed mid-sync, dropping the rest", Pair("reason", trigger))
        }

        return unchanged
    }

    private fun skipSync(request: SyncRequest, forced: Boolean, reason: SignError) {
        Log2.d(
            "OfflinePayTicketsSyncManager: skipping sync",
            Pair("reason", request.trigger),
            Pair("skipReason", reason),
        )
        val remaining = request.status.totalCount
        val threshold = request.threshold
        // Uses the same rule as awaitBindActivity: threshold 5 with 7 left gives false unless
        // forced, and threshold -1 gives false in every case.
        val wouldPrompt = threshold > -1 && (forced || remaining <= threshold)
        analyticsReporter.logProductEvent(
            AnalyticsEvent(
                type = "OfflineTickets_Refresh_Skipped",
                params = buildMap {
                    put("reason", reason.getAnalyticsValue())
                    put("remaining", remaining.toString())
                    put("threshold", threshold.toString())
                    put("would_prompt", wouldPrompt.toString())
                },
            )
        )
    }
}
