/*
 * Turns a Yandex login activity result into a Kotlin Result and passes it to the supplied
 * callback. Success carries the token string. Cancellation, network failures and all other
 * failures become failures with three distinct exception types, so callers can tell them apart by
 * type.
 */
package app.auth5

import androidx.activity.result.ActivityResultCallback
import app.payment.errors.PaymentConfigException
import app.payment.errors.PaymentNetworkException
import app.payment.errors.PaymentParseException
import com.yandex.authsdk.YandexAuthResult

class YandexAuthCallback(
    val resultCallback: (Result<Any>) -> Unit,
    val launcher: YandexAuthLauncher
): ActivityResultCallback<YandexAuthResult> {
    override fun onActivityResult(value: YandexAuthResult) {
        val result: Result<Any> = when (value) {
            is YandexAuthResult.Success -> Result.success(value.token.value)
            is YandexAuthResult.Cancelled -> Result.failure(PaymentConfigException("Auth cancelled by user", null))
            is YandexAuthResult.Failure -> Result.failure(if ("connection.error" in value.exception.errors) {
                PaymentNetworkException("Auth network error", value.exception)
            } else {
                PaymentParseException("Auth unknown error", value.exception)
            })
        }

        resultCallback(result)

    }
}
