/*
 * Polls the payment state and returns what it yields to Dart under the sessionId key.
 */
package app.platform

import app.settings2.QuickPaySessionHelper
import app.util.QuickPayLocator
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CancellationException
import plugins.host.PluginHost

class GetSessionIdCoroutine(
    private val result: MethodChannel.Result,
) {
    suspend fun execute() {
        try {
            PluginHost.let { QuickPayLocator.get() }
            val sessionId = QuickPaySessionHelper.pollPaymentState()
            result.success(mapOf("sessionId" to sessionId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Nothing is logged here; the exception message goes straight to Dart and may be null.
            result.error("SESSION_ERROR", e.message, null)
        }
    }
}
