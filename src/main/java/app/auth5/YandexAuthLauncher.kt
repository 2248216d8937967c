/*
 * Builds the activity-result launcher for Yandex login. Options come from the context, the SDK
 * contract is registered with the caller, and results go through a YandexAuthCallback to the given
 * function.
 */
package app.auth5

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import app.auth.AuthLauncherFactory
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk

class YandexAuthLauncher: AuthLauncherFactory {
    override fun createLauncher(registry: ActivityResultCaller, context: Context, value: (Result<Any>) -> Unit): ActivityResultLauncher<YandexAuthLoginOptions> {
        val options = YandexAuthOptions(context)
        val contract = YandexAuthSdk.create(options).contract
        // AndroidX requires this registration before the caller reaches the started state, so
        // createLauncher belongs in setup code.
        val launcher = registry.registerForActivityResult(
            contract,
            YandexAuthCallback(value, this)
        )
        return launcher
    }
}
