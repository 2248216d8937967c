/*
 * Waits for the payment URL of one click, then records the view's sessionKey and hands the session
 * and URL to the launcher's resultChannel; the shared map entries are removed on every outcome.
 */
package pay.button.view

import app.network.client.PayContractParams
import app.payment5.YPayLauncher
import com.yandex.pay.payment.PaymentData
import com.yandex.pay.withredirect.api.session.PaymentSession
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

internal class PaymentUrlJob(
    private val urlDeferred: CompletableDeferred<String>,
    private val view: PayButtonPlatformView,
    private val launcher: YPayLauncher,
    private val session: PaymentSession,
    private val sessionKey: String,
) {

    suspend fun fetchAndSend() {
        try {
            // A deferred completed with an error throws here and is logged below; cancellation
            // from dispose is rethrown.
            val url: String = urlDeferred.await()
            // Record the sessionKey of the view that starts this launch.
            view.launchSessionKeySink.state.launchSessionKey = view.sessionKey
            launcher.resultChannel.trySend(
                PayContractParams(session, PaymentData(null, url)),
            )
        } catch (e: CancellationException) {
            // Keep cancellation semantics — do NOT swallow.
            throw e
        } catch (e: Exception) {
            android.util.Log.w("PayButtonPlatformView", "Payment URL provider failed", e)
        } finally {
            // sessionKey here holds the request id given by the view; removing an entry that
            // dispose already removed does nothing.
            view.pendingUrls.remove(sessionKey)
            view.pendingKeys.remove(sessionKey)
        }
    }
}
