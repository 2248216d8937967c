/*
 * Wraps an offline payment attempt and turns its outcome into product analytics, and separately
 * reports a snapshot of the offline ticket pool. Both paths read the ticket status through
 * queryStatus, which runs the repository call on the IO dispatcher and turns any exception into
 * null. Both paths take the threshold from the cached remote config. For a payment, the biometric
 * key status is checked before the block runs, so prompt events depend on whether authentication
 * was required at that point. The outcome is handed back to the caller after reporting.
 */
package app.offlinepay

import androidx.fragment.app.FragmentActivity
import app.offline.batch.PayTicketBindingRepository
import app.payment.AuthFailure
import app.payment.KeyAvailability
import app.payment.OfflinePayTicketsRepository
import app.payment.Outcome
import app.payment.PayFailure
import app.payment.TextValue
import app.payment.TicketStatus as PayTicketsStatus
import app.payment.ui.MerchantConfig
import app.promo.ProductEventReporter
import auth.biometric2.BiometricFailure
import auth.biometric2.KeyUsage as BiometricPromptContext
import auth.biometric2.ConfirmationResult
import auth.biometric2.KeyUsage as SignFailureContext
import dispatchers.AppDispatchers
import engine.callbacks.QuickPayRemoteConfigLoader
import kotlinx.coroutines.withContext
import payment.entry.AnalyticsEvent

/**
 * Offline pay ticket orchestration with the related analytics reporting.
 */
internal class OfflineTicketsManager internal constructor(
    private val analyticsReporter: ProductEventReporter,
    private val config: MerchantConfig,
    private val dispatchers: AppDispatchers,
    private val dpopRepository: PayTicketBindingRepository,
    private val offlinePayTicketsRepository: OfflinePayTicketsRepository,
    private val remoteConfigLoader: QuickPayRemoteConfigLoader,
) {
    /**
     * Runs [block] on the IO dispatcher and reports the prompt and Offline_Payment_Unavailable analytics
     * for its outcome. A [AuthFailure.NO_TICKETS] failure emits no prompt or sign failure events.
     */
    suspend fun reportOfflinePaymentUnavailable(activity: FragmentActivity?, block: suspend () -> Outcome): Outcome {
        // Falls back to -1 when no remote config is cached, so every event still carries a
        // threshold value.
        val threshold = remoteConfigLoader.cachedConfig?.count ?: -1
        // A status that cannot be loaded becomes EMPTY here, so reporting goes on with its counts
        // instead of stopping.
        val status = queryStatus() ?: PayTicketsStatus.EMPTY
        // Prompt events need both an activity and a biometric key that asks for authentication.
        // Without an activity, the key is not queried.
        val prompted = if (activity != null) {
            // The key check runs before the block is invoked, so it reflects the key state as it
            // was before the attempt.
            withContext(dispatchers.io) { dpopRepository.getBiometricKeyStatus() == KeyAvailability.AUTHENTICATION_REQUIRED }
        } else {
            false
        }
        // Timing starts after the key check so that elapsedMs covers only the block itself.
        val startedAt = System.currentTimeMillis()
        val outcome = withContext(dispatchers.io) { block() }
        // For example, a prompted PROMPT_CANCELLED failure reports a shown prompt and a CANCELLED
        // close, while a NO_TICKETS failure reports neither.
        if (prompted && (outcome !is PayFailure || outcome.reason != AuthFailure.NO_TICKETS)) {
            val elapsedMs = System.currentTimeMillis() - startedAt
            val context = BiometricPromptContext.PAYMENT
            analyticsReporter.reportOfflinePromptShown(status.totalCount, threshold, context)
            // Maps TextValue to CONFIRMED, and any failure other than PROMPT_CANCELLED, such as
            // SIGN_FAILED, to FAILED.
            val result = when (outcome) {
                is TextValue -> ConfirmationResult.CONFIRMED
                is PayFailure -> when (outcome.reason) {
                    AuthFailure.PROMPT_CANCELLED -> ConfirmationResult.CANCELLED
                    else -> ConfirmationResult.FAILED
                }
            }
            analyticsReporter.reportOfflinePromptClosed(elapsedMs, result, threshold, context)
        }
        if (outcome is PayFailure) {
            // May be null, and then the days_since_last_refresh key is left out of the event
            // below.
            val daysSinceLastRefresh = status.totalDays
            // Translates the payment failure reason to the shared biometric taxonomy.
            val reason = when (outcome.reason) {
                AuthFailure.PROMPT_CANCELLED -> BiometricFailure.PROMPT_CANCELLED
                AuthFailure.NO_BIOMETRY_ON_DEVICE -> BiometricFailure.NO_BIOMETRY_ON_DEVICE
                AuthFailure.NO_TICKETS -> BiometricFailure.NO_TICKETS
                AuthFailure.SIGN_FAILED -> BiometricFailure.SIGN_FAILED
            }
            // NO_TICKETS skips the sign failure event but still reaches
            // Offline_Payment_Unavailable, so every PayFailure produces that event.
            if (outcome.reason != AuthFailure.NO_TICKETS) {
                val context = SignFailureContext.PAYMENT
                val reasonValue = reason.analyticsValue
                analyticsReporter.logProductEvent(
                    AnalyticsEvent(
                        "OfflineTickets_Sign_Failed",
                        buildMap {
                            put("context", context.analyticsValue)
                            put("reason", reasonValue)
                            put("remaining", outcome.remaining.toString())
                            put("threshold", threshold.toString())
                        }
                    )
                )
            }
            analyticsReporter.logProductEvent(
                AnalyticsEvent(
                    "Offline_Payment_Unavailable",
                    buildMap {
                        daysSinceLastRefresh?.let { put("days_since_last_refresh", it.toString()) }
                        put("reason", reason.analyticsValue)
                        put("remaining", outcome.remaining.toString())
                        put("threshold", threshold.toString())
                    }
                )
            )
        }
        return outcome
    }

    /** Loads the current ticket pool status on the IO dispatcher, or null when it cannot be loaded. */
    suspend fun queryStatus(): PayTicketsStatus? =
        withContext(dispatchers.io) { runCatching { offlinePayTicketsRepository.getTicketStatus(config.merchantId.orEmpty()) } }.getOrNull()

    /** Reports the OfflineTickets_Pool_State event when the ticket pool status is available. */
    suspend fun reportOfflineStatus() {
        // Unlike the payment path, a status that cannot be loaded sends no pool state event at all
        // rather than reporting EMPTY.
        val status = queryStatus() ?: return
        // Uses the same -1 fallback as payment reporting when no config is cached.
        val threshold = remoteConfigLoader.cachedConfig?.count ?: -1
        analyticsReporter.logProductEvent(
            AnalyticsEvent(
                "OfflineTickets_Pool_State",
                buildMap {
                    status.totalDays?.let { put("days_since_last_refresh", it.toString()) }
                    put("expired_count", status.validCount.toString())
                    status.validDays?.let { put("oldest_age_days", it.toString()) }
                    put("remaining", status.totalCount.toString())
                    put("threshold", threshold.toString())
                }
            )
        )
    }
}
