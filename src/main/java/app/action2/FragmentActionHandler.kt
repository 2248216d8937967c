package app.action2

import app.analytics.Analytics
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.effect.EffectSink
import app.events.AnalyticsEvent
import app.payment.util.AnalyticsFlusher
import app.providers.ActivityContextProvider
import app.providers.ScopeProvider
import app.providers.ViewScopeProvider
import app.reporting.AnalyticsReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

internal class FragmentActionHandler(
    private val analytics: Analytics,
    private val containerProvider: ScopeProvider,
    private val fragmentActivityProvider: ActivityContextProvider,
    private val viewModelScopeProvider: ViewScopeProvider,
) : ActionHandler2 {
    override fun handleAction(action: Action2, effectSink: EffectSink) {
        when (action) {
            is EnterCompanion -> {
                // Any missing provider value ends the action silently, before the coroutine
                // starts, so the target is not dispatched.
                val scope = viewModelScopeProvider.scope ?: return
                val container = containerProvider.container ?: return
                fragmentActivityProvider.fragmentManager ?: return
                scope.launch {
                    try {
                        // A failed flush is reported as an event instead of thrown, so the target
                        // below is still dispatched.
                        AnalyticsFlusher.flush(analytics)
                    } catch (e: CancellationException) {
                        // Cancellation must reach the coroutine machinery
                        throw e
                    } catch (e: Exception) {
                        (analytics as AnalyticsReporter).report(
                            AnalyticsEvent(
                                "yb_adapter_error",
                                mapOf("description" to "Ошибка" as Any, "message" to (e.message ?: e.toString()) as Any),
                            ),
                        )
                    }
                    // This runs after the flush, whether it succeeded or failed, unless the
                    // coroutine was cancelled.
                    action.target?.let { effectSink.dispatcher.dispatch(it) }
                }
            }
            else -> {}
        }
    }
}
