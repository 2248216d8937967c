package telnotia.auth

import androidx.activity.result.ActivityResultLauncher
import app.auth4.NoCredentials
import app.imagecache.InstanceManager
import authcontract.AuthContract
import com.yandex.pay.auth.YPayAuthResult
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

/**
 * Starts the auth screen and answers once it reports its outcome; the pay token the screen obtained
 * has signed the session in, which the state events report.
 */
internal suspend fun PayAuthPlugin.authorize(launcher: ActivityResultLauncher<Unit>, result: MethodChannel.Result) {
    val contract = launcher.contract as AuthContract
    when (val outcome = contract.resultFlow.onSubscription { launcher.launch(Unit) }.first()) {
        is YPayAuthResult.Success -> result.success(null)
        YPayAuthResult.Cancel -> result.error("CANCELLED", "Authorization cancelled", null)
        is YPayAuthResult.Failure -> result.error("AUTH_FAILED", outcome.message, null)
    }
}

/** Passes on whether the partner app's user is signed in (to the session, once there is one). */
internal suspend fun PayAuthPlugin.setPartnerAuthState(result: MethodChannel.Result, isAuthorized: Boolean) {
    InstanceManager.current?.stateHolder?.setEnabled(isAuthorized)
    result.success(null)
}

/** Drops the session's credentials, if there is a session. */
internal suspend fun PayAuthPlugin.logout(result: MethodChannel.Result) {
    InstanceManager.current?.stateHolder?.setListener(NoCredentials)
    result.success(null)
}
