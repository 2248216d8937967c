// Stand-in for the account sign-in SDK (com.yandex.authsdk), a sign-in service that is not rebuilt
// here: the members the app calls only. Its contract opens the account sign-in app with the client
// id; the app answers RESULT_OK with the token of the account the user picked (EXTRA_TOKEN), an
// error (EXTRA_ERROR), or RESULT_CANCELED when the user leaves. The runner plays that app.
package com.yandex.authsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class YandexAuthOptions(val context: Context)

class YandexAuthLoginOptions(val loginHint: String?, val clientId: String?, val loginType: Int, val uid: Long?)

class YandexAuthToken(val value: String)

class YandexAuthException(val errors: Array<String>) : Exception(errors.joinToString())

sealed class YandexAuthResult {
    class Success(val token: YandexAuthToken) : YandexAuthResult()

    object Cancelled : YandexAuthResult()

    class Failure(val exception: YandexAuthException) : YandexAuthResult()
}

class YandexAuthSdkContract : ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {
    override fun createIntent(context: Context, input: YandexAuthLoginOptions): Intent =
        Intent(ACTION_LOGIN).putExtra(EXTRA_CLIENT_ID, input.clientId)

    override fun parseResult(resultCode: Int, intent: Intent?): YandexAuthResult {
        val token = intent?.getStringExtra(EXTRA_TOKEN)
        val error = intent?.getStringExtra(EXTRA_ERROR)
        return when {
            resultCode == Activity.RESULT_OK && token != null -> YandexAuthResult.Success(YandexAuthToken(token))
            error != null -> YandexAuthResult.Failure(YandexAuthException(arrayOf(error)))
            else -> YandexAuthResult.Cancelled
        }
    }

    companion object {
        const val ACTION_LOGIN = "com.yandex.authsdk.LOGIN"
        const val EXTRA_CLIENT_ID = "client_id"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_ERROR = "error"
    }
}

class YandexAuthSdk private constructor(val options: YandexAuthOptions) {
    val contract = YandexAuthSdkContract()

    companion object {
        fun create(options: YandexAuthOptions) = YandexAuthSdk(options)
    }
}
