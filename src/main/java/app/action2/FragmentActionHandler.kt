/*
 * Handles pay-card opening actions: it flushes pending analytics on a coroutine scope and then
 * dispatches the action's target through the effect sink. A null from any provider ends handling
 * before anything is launched. Flush failures other than cancellation are reported as an analytics
 * event. Every other action type is ignored.
 */
package app.action2

import analytics.Analytics
import androidx.fragment.app.FragmentActivity
import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.payment.util.AnalyticsFlusher
import app.request4.AnalyticsEvent
import app.service.FifthService
import app.service.FourthService
import app.service.SeventhService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FragmentActionHandler(
    private val analytics: Analytics,
    private val containerProvider: FifthService,
    private val fragmentActivityProvider: FourthService,
    private val viewModelScopeProvider: SeventhService,
) : ActionHandler2 {
    override fun handle(action: Action2, effectSink: ActionContext) {
        when (action) {
            is OpenPayCardAction -> {
                // Scope, container and a fragment activity with a fragment manager must all be
                // present, otherwise the method returns without effect.
                val scope = viewModelScopeProvider.get() as CoroutineScope? ?: return
                val container = containerProvider.get() ?: return
                (fragmentActivityProvider.get() as FragmentActivity?)?.supportFragmentManager ?: return
                scope.launch {
                    try {
                        AnalyticsFlusher.flush(analytics)
                    } catch (e: CancellationException) {
                        // Cancellation must reach the coroutine machinery
                        throw e
                    } catch (e: Exception) {
                        // Other failures are reported rather than rethrown, so the target below is
                        // still dispatched.
                        analytics.reportEvent(
                            AnalyticsEvent(
                                "yb_adapter_error",
                                mapOf("description" to "Ошибка", "message" to (e.message ?: e.toString())),
                            ),
                        )
                    }
                    // Runs once the flush has finished or failed; a null target dispatches
                    // nothing.
                    action.target?.let { effectSink.dispatcher.dispatch(it) }
                }
            }
            else -> {}
        }
    }
}
