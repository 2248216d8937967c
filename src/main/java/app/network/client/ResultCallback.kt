/*
 * Forwards each checkout activity result to the controller, which delivers it to the configured
 * result handler.
 */
package app.network.client

import androidx.activity.result.ActivityResultCallback
import com.yandex.pay.payment.YPayResult

internal class ResultCallback(
    private val controller: PaymentController
) : ActivityResultCallback<YPayResult> {

    override fun onActivityResult(result: YPayResult) {
        controller.handleYPayResult(result)
    }
}
