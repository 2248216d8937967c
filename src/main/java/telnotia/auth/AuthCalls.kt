package telnotia.auth

import androidx.activity.result.ActivityResultLauncher
import app.auth4.AuthToken
import app.auth4.NoCredentials
import app.imagecache.InstanceManager
import authcontract.AuthContract
import com.yandex.pay.auth.YPayAuthResult
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

/**
 * Starts the auth screen and answers once it reports its outcome; a token the screen obtained
 * signs the session in, which the state events then report.
 */
internal suspend fun PayAuthPlugin.authorize(launcher: ActivityResultLauncher<Unit>, result: MethodChannel.Result) {
    val contract = launcher.contract as AuthContract
    when (val outcome = contract.resultFlow.onSubscription { launcher.launch(Unit) }.first()) {
        is YPayAuthResult.Success -> {
            InstanceManager.current?.stateHolder?.setListener(AuthToken(outcome.token))
            result.success(null)
        }
        YPayAuthResult.Cancel -> result.error("CANCELLED", "Authorization cancelled", null)
        is YPayAuthResult.Failure -> result.error("AUTH_FAILED", outcome.message, null)
    }
}

/** Passes on whether the partner app's user is signed in. */
internal suspend fun PayAuthPlugin.setPartnerAuthState(result: MethodChannel.Result, isAuthorized: Boolean) {
    val component = InstanceManager.current ?: return notInitialized(result)
    component.stateHolder.setEnabled(isAuthorized)
    result.success(null)
}

/** Drops the session's credentials. */
internal suspend fun PayAuthPlugin.logout(result: MethodChannel.Result) {
    val component = InstanceManager.current ?: return notInitialized(result)
    component.stateHolder.setListener(NoCredentials)
    result.success(null)
}

private fun notInitialized(result: MethodChannel.Result) =
    result.error("NOT_INITIALIZED", "SDK not initialized", null)
