package app.auth

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import com.yandex.authsdk.YandexAuthLoginOptions

/** Registers an account sign-in on a caller; its outcome (a token, or a failure) goes to value. */
interface AuthLauncherFactory {
    fun createLauncher(registry: ActivityResultCaller, context: Context, value: (Result<Any>) -> Unit): ActivityResultLauncher<YandexAuthLoginOptions>
}
