/*
 * Reports whether quick payment is enabled, read from the payment operations of the required
 * QuickPay instance, and answers false rather than an error when anything throws.
 */
package app.platform

import android.util.Log
import app.payment.ui.QuickPay
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CancellationException
import plugins.host.PluginHost
import app.util.QuickPayLocator

class IsQuickPaymentEnabledCoroutine(
    private val result: MethodChannel.Result,
) {
    suspend fun execute() {
        try {
            PluginHost.let { QuickPayLocator.get() }

            val instance = QuickPay.requireInstance()
            // When fragmentRef is null, null is passed to isQuickPaymentEnabled instead of a
            // fragment.
            val enabled = instance.paymentOperations
                .isQuickPaymentEnabled(instance.fragmentRef?.get())
                .value

            result.success(mapOf("isEnabled" to enabled))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("YandexQuickPayPlugin", "isQuickPaymentEnabled failed; reporting false", e)
            result.success(mapOf("isEnabled" to false))
        }
    }
}
