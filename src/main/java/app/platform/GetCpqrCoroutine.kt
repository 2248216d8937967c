/*
 * Fetches the CPQR string for a given session id and returns it to Dart under the cpqrString key.
 * Failures are logged locally and sent as CPQR_ERROR with a fixed message, so the exception text
 * never reaches Dart.
 */
package app.platform

import android.util.Log
import app.settings2.QuickPaySessionHelper
import app.util.QuickPayLocator
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CancellationException
import plugins.host.PluginHost

class GetCpqrCoroutine(
    private val sessionId: String,
    private val result: MethodChannel.Result,
) {
    suspend fun execute() {
        try {
            PluginHost.let { QuickPayLocator.get() }
            val cpqr = QuickPaySessionHelper.pollPaymentSession(sessionId)
            result.success(mapOf("cpqrString" to cpqr))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("YandexQuickPayPlugin", "getCPQR failed", e)
            result.error("CPQR_ERROR", "Failed to get CPQR string", null)
        }
    }
}
