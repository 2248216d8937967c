/*
 * Keeps a per-merchant cache of offline pay tickets: it either reuses a fresh cached batch or
 * fetches a new one through an authorized generate request, and it signs the first cached ticket
 * and then marks it used. A storage generation number (clearEpoch) is checked again before each
 * save, read and consume. Any work begun before the storage was cleared is therefore dropped.
 * fetchMutex serializes fetching and signMutex serializes signing, while synchronized blocks on
 * this instance guard the storage reads and writes that both paths share. Asking for a different
 * merchant than the cached one wipes the stored batch.
 */
package app.offline.batch

import tickets.TicketBundleResponse
import androidx.fragment.app.FragmentActivity
import app.analytics.CurrentTimeMillisFunction
import app.error2.BiometricError
import app.error2.TypedError
import app.payment.AuthFailure
import app.payment.OfflinePayTicketsRepository
import app.payment.OfflinePayTicketsSyncResult
import app.payment.Outcome
import app.payment.PayFailure
import app.payment.ReleaseReason
import app.payment.TextValue
import app.payment.TicketStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import auth.gateway.AuthGateway
import offline.paytickets.OfflinePayTickets
import offline.paytickets.OfflinePayTicketStorage
import network.TokenInfo
import webview.repository.OfflinePayAuthenticator
import payment.ticket.ElteVikGenerateRequest

/**
 * Storage is the only shared state; the class itself holds no ticket data beyond the two mutexes.
 */
internal class ElteVikRepository(
    private val currentTimeProvider: CurrentTimeMillisFunction,
    private val dpopManager: OfflinePayAuthenticator,
    private val networkDataSource: AuthGateway,
    internal val offlinePayTicketsStorage: OfflinePayTicketStorage,
) : OfflinePayTicketsRepository {
    /**
     * Lets only one getOrRefreshTickets run at a time, so a second caller waits and then sees the
     * batch the first one saved instead of generating another.
     */
    private val fetchMutex = Mutex()
    /**
     * Stops one sign's pick of the first ticket in prepareTicket and its mark in consumeTicket
     * from interleaving with another sign's, which could otherwise both take the same ticket.
     */
    private val signMutex = Mutex()

    /**
     * Uses the biometric prompt only when an activity is given and isBiometricAuthRequired says
     * so; otherwise it builds the header without a prompt. Both branches target the generate path
     * with the request's default method name.
     */
    private suspend fun authorizeGeneration(
        activity: FragmentActivity?,
        accessToken: String,
    ): Result<String> =
        if (activity != null && withContext(Dispatchers.Main.immediate) { isBiometricAuthRequired(activity) }) {
            dpopManager.authenticateTicketRefresh(
                activity = activity,
                accessToken = accessToken,
                path = OFFLINE_TICKET_GENERATE_PATH,
                method = ElteVikGenerateRequest.defaultMethod.name,
            )
        } else {
            dpopManager.createRequestHeader(
                accessToken,
                OFFLINE_TICKET_GENERATE_PATH,
                ElteVikGenerateRequest.defaultMethod.name,
            )
        }

    /**
     * Returns a failure if authorization fails, null if storage was cleared meanwhile (callers
     * turn that into EMPTY_RESULT), otherwise the network result.
     */
    private suspend fun generateTickets(
        activity: FragmentActivity?,
        accessToken: String,
        clearEpoch: Int,
        merchantId: String,
    ): Result<TicketBundleResponse>? {
        // getOrElse returns the failure from this method at once, so no network call is made
        // without a header.
        val authHeader =
            authorizeGeneration(activity, accessToken)
                .getOrElse { return Result.failure(it) }
        // The storage was cleared while authorizing; drop the request.
        if (clearEpoch != offlinePayTicketsStorage.getGeneration()) return null
        return networkDataSource.generateOfflineTickets(
            authHeader,
            merchantId,
        )
    }

    /**
     * Saves only a non-empty batch with a positive TTL, e.g. now 1,000,000 and ttlMs 3,600,000
     * give expiresAtMs 4,600,000; an empty or zero-TTL response clears storage and so also drops
     * any older batch.
     */
    private fun cacheTickets(
        response: TicketBundleResponse,
        merchantId: String,
    ) {
        if (response.tickets.isNotEmpty() && response.ttlMs > 0L) {
            val now = currentTimeProvider()
            offlinePayTicketsStorage.saveTickets(
                OfflinePayTickets(
                    expiresAtMs = now + response.ttlMs,
                    generatedAtMs = now,
                    merchantId = merchantId,
                    payTickets = response.tickets,
                    signedTtlMs = response.signedTtlMs,
                    qrTemplate = response.qrTemplate,
                ),
            )
        } else {
            offlinePayTicketsStorage.clear()
        }
    }

    /**
     * The network call happens outside any lock, so the epoch is checked again here; if storage
     * was cleared meanwhile, the response is discarded. If cacheTickets cleared storage, refreshed
     * is null, tickets are empty and keyMissing is false.
     */
    @Synchronized
    private fun refreshTickets(
        response: TicketBundleResponse,
        clearEpoch: Int,
        merchantId: String,
    ): OfflinePayTicketsSyncResult {
        if (clearEpoch != offlinePayTicketsStorage.getGeneration()) {
            return EMPTY_RESULT
        }
        cacheTickets(response, merchantId)
        val refreshed = offlinePayTicketsStorage.get()
        val keyMissing =
            refreshed != null &&
                offlinePayTicketsStorage.getPublicKey() == null
        return OfflinePayTicketsSyncResult(
            offlinePublicKeyMissing = keyMissing,
            reason = ReleaseReason.REFRESHED,
            tickets = refreshed?.payTickets ?: emptyList(),
            cause = null,
        )
    }

    /**
     * Returns EMPTY when there is no summary or it belongs to another merchant. Elapsed days are
     * floored and clamped at zero, e.g. 2.5 days since generation gives 2 and a clock behind
     * generatedAtMs gives 0.
     */
    @Synchronized
    override fun getTicketStatus(merchantId: String): TicketStatus {
        val summary = offlinePayTicketsStorage.loadSummary() ?: return TicketStatus.EMPTY
        if (summary.merchantId != merchantId) return TicketStatus.EMPTY
        val now = currentTimeProvider()
        val totalDays =
            ((now - summary.generatedAtMs) / MS_PER_DAY)
                .coerceAtLeast(0L)
                .toInt()
        // The exact expiry millisecond already counts as expired.
        val expired = summary.expiresAtMs <= now
        return TicketStatus(
            validDays = totalDays,
            validCount = if (expired) summary.availableCount else 0,
            totalDays = totalDays,
            totalCount = if (expired) 0 else summary.availableCount,
        )
    }

    /**
     * Null means the epoch changed. The batch is fresh only for the same merchant, with no used
     * tickets and more than REFRESH_AHEAD_MS left; exactly 1,800,000 ms left is not fresh. A null
     * validTickets tells the caller to generate, and fallbackTickets keeps same-merchant tickets
     * for a failed fetch.
     */
    @Synchronized
    private fun findCachedTickets(
        clearEpoch: Int,
        merchantId: String,
    ): BatchSnapshot? {
        if (clearEpoch != offlinePayTicketsStorage.getGeneration()) return null
        val cached = offlinePayTicketsStorage.get()
        val sameMerchant = cached?.merchantId == merchantId
        val keyMissing =
            offlinePayTicketsStorage.getPublicKey() == null
        val fresh =
            cached != null &&
                sameMerchant &&
                !offlinePayTicketsStorage.hasUsedTickets() &&
                (cached.expiresAtMs - currentTimeProvider()) > REFRESH_AHEAD_MS
        if (fresh) {
            return BatchSnapshot(
                fallbackTickets = cached.payTickets,
                validTickets = cached.payTickets,
                isOfflinePublicKeyMissing = keyMissing,
            )
        }

        // Another merchant's batch is wiped so it is never offered as a fallback or signed for
        // this merchant.
        if (cached != null && !sameMerchant) {
            offlinePayTicketsStorage.removeAll()
        }
        return BatchSnapshot(
            fallbackTickets = if (sameMerchant) cached?.payTickets ?: emptyList() else emptyList(),
            validTickets = null,
            isOfflinePublicKeyMissing = keyMissing,
        )
    }

    /**
     * Result reasons: POOL_FULL for a fresh cache, DISCARDED (EMPTY_RESULT) if the epoch changed
     * before generating or while authorizing, REFRESHED after a successful fetch (or DISCARDED if
     * the epoch changed during it), and FAILED with the fallback tickets otherwise.
     */
    override suspend fun getOrRefreshTickets(
        activity: FragmentActivity?,
        accessToken: String,
        clearEpoch: Int,
        merchantId: String,
    ): OfflinePayTicketsSyncResult =
        fetchMutex.withLock {
            val snapshot =
                findCachedTickets(clearEpoch, merchantId) ?: return@withLock EMPTY_RESULT
            val cachedTickets = snapshot.validTickets
            if (cachedTickets != null) {
                return@withLock OfflinePayTicketsSyncResult(
                    offlinePublicKeyMissing = snapshot.isOfflinePublicKeyMissing,
                    reason = ReleaseReason.POOL_FULL,
                    tickets = cachedTickets,
                    cause = null,
                )
            }
            val generated =
                generateTickets(activity, accessToken, clearEpoch, merchantId)
                    ?: return@withLock EMPTY_RESULT
            // A failure carrying HTTP status 403 in TokenInfo reports the public key as missing
            // even when one is stored.
            generated.fold(
                onSuccess = { refreshTickets(it, clearEpoch, merchantId) },
                onFailure = { cause ->
                    val forbidden = (cause as? TokenInfo)?.statusCode == 403
                    OfflinePayTicketsSyncResult(
                        offlinePublicKeyMissing = forbidden || snapshot.isOfflinePublicKeyMissing,
                        reason = ReleaseReason.FAILED,
                        tickets = snapshot.fallbackTickets,
                        cause = cause,
                    )
                },
            )
        }

    /**
     * Checks the epoch, that the stored key still equals the one the ticket was signed against,
     * and that the ticket is still cached, all in one lock with the mark, so nothing can change
     * between check and mark. Any mismatch gives PayFailure NO_TICKETS with the current
     * totalCount.
     */
    private fun consumeTicket(
        merchantId: String,
        merchantPayload: String,
        request: TakenOfflinePayToken,
    ): Outcome {
        val removed =
            synchronized(this) {
                if (request.clearEpoch != offlinePayTicketsStorage.getGeneration()) {
                    return@synchronized false
                }
                if (offlinePayTicketsStorage.getPublicKey() != request.serverOfflinePublicKey) {
                    return@synchronized false
                }
                val cached = offlinePayTicketsStorage.get()
                if (cached?.payTickets?.contains(request.rawTicket) != true) {
                    return@synchronized false
                }
                offlinePayTicketsStorage.markTicketUsed(request.rawTicket)
                true
            }
        if (!removed) return PayFailure(getTicketStatus(merchantId).totalCount, AuthFailure.NO_TICKETS)

        getTicketStatus(merchantId)
        return TextValue(merchantPayload)
    }

    /**
     * The signed ticket itself becomes the returned payload.
     */
    override suspend fun signRaw(
        activity: FragmentActivity?,
        merchantId: String,
    ): Outcome {
        signMutex.withLock {
            return when (
                val response = prepareTicket(activity, withQrTemplate = false, merchantId = merchantId)
            ) {
                is BatchFailure ->
                    PayFailure(getTicketStatus(merchantId).totalCount, response.reason)
                is BatchSuccess ->
                    consumeTicket(
                        merchantId = merchantId,
                        merchantPayload = response.token.payTicket,
                        request = response.token,
                    )
            }
        }
    }

    override suspend fun signForUri(
        activity: FragmentActivity?,
        merchantId: String,
        merchantPayload: String,
    ): Outcome {
        signMutex.withLock {
            return when (val response = prepareTicket(activity, withQrTemplate = true, merchantId = merchantId)) {
                is BatchFailure ->
                    PayFailure(getTicketStatus(merchantId).totalCount, response.reason)
                is BatchSuccess -> {
                    // prepareTicket with withQrTemplate true only succeeds with a template
                    // containing both placeholders, so this holds. The pay ticket and the merchant
                    // payload are substituted literally into the template.
                    val qr = requireNotNull(response.token.qrTemplate)
                    val uri =
                        qr.template
                            .replace("<pay_ticket>", response.token.payTicket)
                            .replace("<merchant_payload>", merchantPayload)
                    consumeTicket(
                        merchantId = merchantId,
                        merchantPayload = uri,
                        request = response.token,
                    )
                }
            }
        }
    }

    /**
     * The prompt path gets the timestamp function, so time is read inside
     * authenticateOfflinePayToken. The other path reads it once before deriving and uses
     * runCatching to turn a throw from key lookup or derivation into a failure.
     */
    private suspend fun signTicketRequest(
        activity: FragmentActivity?,
        rawTicket: String,
        serverOfflinePublicKey: String,
        timestamp: () -> Long,
    ): Result<String> =
        if (activity != null && withContext(Dispatchers.Main.immediate) { isBiometricAuthRequired(activity) }) {
            dpopManager.authenticateOfflinePayToken(
                timestamp = timestamp,
                activity = activity,
                rawTicket = rawTicket,
                serverOfflinePublicKey = serverOfflinePublicKey,
            )
        } else {
            val currentTimeMs = timestamp()
            runCatching {
                dpopManager.deriveTicketToken(
                    privateKey = dpopManager.getBiometricPrivateKey(),
                    timestamp = currentTimeMs,
                    rawTicket = rawTicket,
                    serverOfflinePublicKey = serverOfflinePublicKey,
                )
            }
        }

    /**
     * Works on a snapshot taken under the lock and returns NO_TICKETS unless there is a cached
     * batch for this merchant (another merchant's is wiped), a QR template with both placeholders
     * when one is asked for, at least one ticket, and a stored public key.
     */
    private suspend fun prepareTicket(
        activity: FragmentActivity?,
        withQrTemplate: Boolean,
        merchantId: String,
    ): BatchResult {
        val source =
            synchronized(this) {
                val cached = offlinePayTicketsStorage.get() ?: return@synchronized null
                if (cached.merchantId != merchantId) {
                    offlinePayTicketsStorage.removeAll()
                    return@synchronized null
                }
                val loadingState =
                    if (withQrTemplate) {
                        cached.qrTemplate
                            ?.takeIf {
                                it.contains("<pay_ticket>") &&
                                    it.contains("<merchant_payload>")
                            }?.let(::ElteVikQrTemplate)
                    } else {
                        null
                    }
                if (withQrTemplate && loadingState == null) {
                    return@synchronized null
                }
                val payTicket = cached.payTickets.firstOrNull() ?: return@synchronized null
                val serverPublicKey =
                    offlinePayTicketsStorage.getPublicKey() ?: return@synchronized null
                // The epoch recorded here lets consumeTicket reject the ticket if storage is
                // cleared while signing.
                IssuanceSource(
                    clearEpoch = offlinePayTicketsStorage.getGeneration(),
                    ticketIssuedAtMs = cached.generatedAtMs,
                    qrTemplate = loadingState,
                    rawTicket = payTicket,
                    serverOfflinePublicKey = serverPublicKey,
                )
            } ?: return BatchFailure(AuthFailure.NO_TICKETS)

        // The timestamp is the time since the batch was generated, not wall time. A negative
        // value, e.g. the device clock set back before generatedAtMs, fails with SIGN_FAILED
        // before any signing.
        val timestamp: () -> Long = { currentTimeProvider() - source.ticketIssuedAtMs }
        if (timestamp() < 0L) return BatchFailure(AuthFailure.SIGN_FAILED)
        val payTicket =
            signTicketRequest(
                activity = activity,
                rawTicket = source.rawTicket,
                serverOfflinePublicKey = source.serverOfflinePublicKey,
                timestamp = timestamp,
            ).getOrElse { error ->
                val failure =
                    when ((error as? TypedError)?.errorType) {
                        // Cancelling maps to PROMPT_CANCELLED, missing, unavailable or locked-out
                        // hardware maps to NO_BIOMETRY_ON_DEVICE, and untyped errors and the
                        // remaining biometric errors map to SIGN_FAILED.
                        BiometricError.USER_CANCELLED ->
                            AuthFailure.PROMPT_CANCELLED
                        BiometricError.NO_HARDWARE,
                        BiometricError.HARDWARE_UNAVAILABLE,
                        BiometricError.LOCKOUT,
                        BiometricError.LOCKOUT_PERMANENT,
                        ->
                            AuthFailure.NO_BIOMETRY_ON_DEVICE
                        null,
                        BiometricError.NO_BIOMETRICS,
                        BiometricError.VERIFICATION_FAILED,
                        BiometricError.OTHER,
                        ->
                            AuthFailure.SIGN_FAILED
                    }
                return BatchFailure(failure)
            }.takeIf { it.length == 32 } // a signed pay ticket is exactly 32 characters
                ?: return BatchFailure(AuthFailure.SIGN_FAILED)
        // Carries everything consumeTicket needs to check again that the ticket, key and epoch are
        // unchanged.
        return BatchSuccess(
            TakenOfflinePayToken(
                clearEpoch = source.clearEpoch,
                payTicket = payTicket,
                qrTemplate = source.qrTemplate,
                rawTicket = source.rawTicket,
                serverOfflinePublicKey = source.serverOfflinePublicKey,
            ),
        )
    }

    companion object {
        private const val OFFLINE_TICKET_GENERATE_PATH = "/api/v1/authenticator/pay_tickets/offline/generate"
        /**
         * 24 × 60 × 60 × 1000 ms.
         */
        private const val MS_PER_DAY = 86_400_000L

        // Cached tickets are reused only while more than 30 minutes remain before they expire.
        private const val REFRESH_AHEAD_MS = 1_800_000L

        /**
         * Returned with no tickets and DISCARDED whenever a storage clear makes in-flight work
         * stale.
         */
        private val EMPTY_RESULT =
            OfflinePayTicketsSyncResult(
                offlinePublicKeyMissing = false,
                reason = ReleaseReason.DISCARDED,
                tickets = emptyList(),
                cause = null,
            )
    }
}
