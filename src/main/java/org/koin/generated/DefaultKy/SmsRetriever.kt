/*
 * Feeds SMS verification codes to the auth web screen through Play services. It does this either
 * with a broadcast receiver for retrieved messages or with the user-consent flow, whose activity
 * result is parsed for digits. Both start paths run only when Play services report SUCCESS, and
 * any exception is swallowed. Top-level state links the parts: the lazy receiver, a flag the
 * receiver reads through its lambda, the stored launcher, and onSmsCodeCallback, which gets each
 * extracted code.
 */
package org.koin.generated.DefaultKy

import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.regex.Pattern
import sid.sdk.core.R
import sid.sdk.core.global.utils.sms.SIDSMSBroadcastReceiver
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity

/**
 * Set by registerSmsConsentLauncher and null before that call.
 */
internal var smsConsentLauncher: ActivityResultLauncher<Intent>? = null

internal val smsReceiverLazy = lazy(initializer = { createSmsReceiver() })

internal val smsResultCallbackFactory: (ActivityResult?) -> Unit = { result -> extractSmsCode(result) }

internal var smsReceiverRegistered: Boolean = false

/**
 * Defaults to a no-op, so a code extracted before registerInputHandler replaces this callback is
 * dropped.
 */
internal var onSmsCodeCallback: (String) -> Unit = {}

internal fun SIDWebAuthActivity.startSmsRetriever() {
    runCatching {
        val availability = GoogleApiAvailability.getInstance()
        val resultCode = availability.isGooglePlayServicesAvailable(this)
        if (resultCode == ConnectionResult.SUCCESS) {
            registerSmsReceiver(this)
        }
    }
}

internal fun SIDWebAuthActivity.startSmsRetrieverIfPlayServices() {
    runCatching {
        val availability = GoogleApiAvailability.getInstance()
        val resultCode = availability.isGooglePlayServicesAvailable(this)
        if (resultCode == ConnectionResult.SUCCESS) {
            registerSmsConsentLauncher()
        }
    }
}

internal fun SIDWebAuthActivity.unregisterSmsReceiver() {
    runCatching {
        smsReceiverRegistered = true
        unregisterReceiver(smsReceiverLazy.value)
    }
}

internal fun registerSmsReceiver(context: ContextWrapper) {
    SmsRetriever.getClient(context).startSmsRetriever()
    val filter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
    // Only broadcasts from senders holding the Play services SEND permission are accepted; the
    // receiver is exported so the system side can deliver them.
    ContextCompat.registerReceiver(
        context,
        smsReceiverLazy.value,
        filter,
        "com.google.android.gms.auth.api.phone.permission.SEND",
        null,
        ContextCompat.RECEIVER_EXPORTED,
    )
    smsReceiverRegistered = false
}

internal fun createSmsReceiver(): SIDSMSBroadcastReceiver = SIDSMSBroadcastReceiver {
  isSmsReceiverRegistered()
}

internal fun isSmsReceiverRegistered(): Boolean = smsReceiverRegistered

internal fun ComponentActivity.registerSmsConsentLauncher() {
    val contract = ActivityResultContracts.StartActivityForResult()
    // registerForActivityResult throws if the activity is already started, so this call only works
    // early in the lifecycle; the runCatching in the caller hides such a failure.
    val mainHandler = registerForActivityResult(contract, smsResultCallbackFactory)
    smsConsentLauncher = mainHandler
    // The sender filter is a string resource passed through decodeCached before use.
    SmsRetriever
      .getClient(this)
      .startSmsUserConsent(getString(R.string.sms_sender).decodeCached())
}

internal fun extractSmsCode(result: ActivityResult?) {
    val intent = result?.data
    val message = intent?.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
    // Takes the first run of digits only. For "Code 4821, valid 5 min" the result is 4821; a
    // message with no digits gives an empty string.
    val extracted = message?.let { it ->
        val digits = Pattern.compile("\\d+").matcher(it)

        val smsCode: String = if (digits.find()) digits.group() else ""

        smsCode
    } ?: ""
    // A null result, a missing message or a digit-free message all end here without calling the
    // callback.
    if (extracted.isBlank()) {
        return
    }
    onSmsCodeCallback(extracted)
}
