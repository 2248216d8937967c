package auth.flow

import androidx.lifecycle.viewModelScope
import app.auth3.AuthFinishAction
import app.auth.actions.CompleteAction
import app.auth.oauth.AuthAnalytics
import app.auth.oauth.DoubleOAuthInFlightStore
import app.auth4.ContextualStateHolder
import app.events.FlowEventsManager
import app.factories.StateCollector
import app.identifiers.IdentifiersProvider
import app.util.LaunchUtils
import app.viewmodel.BaseViewModel
import com.yandex.pay.auth.YPayAuthResult
import ep.a_2
import ep.l
import gp.x0_2
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Ends an auth session; isResultSent ensures at most one result is dispatched.
 */
internal class AuthSessionViewModel(
    private val authReporter: AuthAnalytics,
    private val authRepository: ContextualStateHolder,
    private val doubleOAuthInFlightStore: DoubleOAuthInFlightStore,
    private val flowEventsManager: FlowEventsManager,
    private val identifiersProvider: IdentifiersProvider,
) : BaseViewModel<Unit>(Unit) {

    private var sessionId : String? = null
    private var isClosing = false
    private var isResultSent = false
    private var paymentJob: x0_2? = null
    private var timeoutJob: l? = null
    private var sessionStartMs: Long? = null

    init {
        // Report and clear an OAuth flow left in flight by an interrupted process
        val interrupted = synchronized(doubleOAuthInFlightStore) {
            val raw = doubleOAuthInFlightStore.preferences
                .getString(doubleOAuthInFlightStore.inFlightKey, null)
            if (raw != null) {
                // The key is removed before parsing, so a stored record is reported at most once.
                doubleOAuthInFlightStore.preferences.edit()
                    .remove(doubleOAuthInFlightStore.inFlightKey).apply()
                DoubleOAuthInFlightStore.parseInFlightState(raw)
            } else {
                null
            }
        }
        if (interrupted != null) {
            authReporter.logDoubleOAuthFailed(
                initDurationMs = interrupted.startedAtMs
                    ?.let { System.currentTimeMillis() - it }
                    ?.takeIf { it >= 0 },
                idPaySessionId = null,
                isRetryable = true,
                reason = "process_interrupted",
                idDoubleOAuth = interrupted.sessionId,
                source = interrupted.source,
            )
        }

        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            flowEventsManager.events.flow.collect(StateCollector(this@AuthSessionViewModel, 6))
        }
    }

    override fun onBackClick() {
        // The source is "pay" once a session id exists, otherwise "merch".
        reportFinish("cancelled", if (sessionId != null) "pay" else "merch", null)
    }

    fun finish() {
        // Does nothing after a result is sent or once closing has started, so CompleteAction is
        // dispatched at most once.
        if (!isResultSent && !isClosing) {
            isClosing = true
            paymentJob?.cancel()
            LaunchUtils.launchWithStore(this) { store ->
                LaunchUtils.dispatch(store, CompleteAction)
            }
        }
    }

    fun complete(result: YPayAuthResult) {
        // Only the first call dispatches; later calls are ignored.
        if (isResultSent) return
        isResultSent = true
        paymentJob?.cancel()
        LaunchUtils.launchWithStore(this) { store ->
            LaunchUtils.dispatch(store, AuthFinishAction(result))
        }
    }

    fun reportFinish(reason: String, source: String, idPaySessionId: String?) {
        if (isResultSent) return

        // Logs only while a timeout job is set; clearInFlight nulls it, so the failure is logged
        // at most once.
        timeoutJob?.let {
            clearInFlight()
            authReporter.logDoubleOAuthFailed(
                initDurationMs = a_2.d(l.a(it.a)),
                idPaySessionId = idPaySessionId,
                isRetryable = false,
                reason = reason,
                idDoubleOAuth = null,
                source = source
            )
        }

        // Success carries the session id when known; otherwise the result is Cancel.
        complete(
            if (sessionId != null) YPayAuthResult.Success(sessionId!!)
            else YPayAuthResult.Cancel
        )
    }

    /**
     * This record outlives the process, so init can report an interrupted flow; session_id is
     * omitted when the provider returns null.
     */
    fun persistInFlight(startedAtMs: Long, source: String) {
        val currentSessionId = identifiersProvider.sessionId()
        synchronized(doubleOAuthInFlightStore) {
            doubleOAuthInFlightStore.preferences.edit()
                .putString(
                    doubleOAuthInFlightStore.inFlightKey,
                    JSONObject().apply {
                        put("source", source)
                        currentSessionId?.let { put("session_id", it) }
                        put("started_at_ms", startedAtMs)
                    }.toString(),
                )
                .apply()
        }
    }

    fun clearInFlight() {
        // Resetting timing state prevents reportFinish from logging this flow again.
        timeoutJob = null
        sessionStartMs = null
        synchronized(doubleOAuthInFlightStore) {
            doubleOAuthInFlightStore.preferences.edit()
                .remove(doubleOAuthInFlightStore.inFlightKey)
                .apply()
        }
    }
}
