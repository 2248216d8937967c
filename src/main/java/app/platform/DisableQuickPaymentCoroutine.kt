/*
 * Turns quick payment off and answers the Dart call with a success map; ordinary exceptions are
 * logged and answered as false, not as a channel error.
 */
package app.platform

import android.util.Log
import app.util.QuickPayLocator
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CancellationException
import plugins.host.PluginHost

class DisableQuickPaymentCoroutine(
    private val result: MethodChannel.Result,
) {
    suspend fun execute() {
        try {
            val helper = PluginHost.let { QuickPayLocator.get() }
            val disable = helper.disableQuickPayment()
            val success = disable.isSuccess
            result.success(mapOf("success" to success))
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating; result gets no reply in that
            // case.
            throw e
        } catch (e: Exception) {
            Log.e("YandexQuickPayPlugin", "disableQuickPayment failed", e)
            result.success(mapOf("success" to false))
        }
    }
}
