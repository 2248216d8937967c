/*
 * Handles SMS Retriever broadcasts: on a successful retrieval it takes the consent intent from the
 * extras and passes it to smsConsentLauncher. Other actions, a canceled state, missing extras or
 * status, and timeouts are ignored, and runCatching swallows any exception.
 */
package sid.sdk.core.global.utils.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.koin.generated.DefaultKy.smsConsentLauncher

/**
 * The default isCanceled returns true, so a receiver built without this argument ignores every
 * broadcast.
 */
internal class SIDSMSBroadcastReceiver(
    @JvmField val isCanceled: () -> Boolean = { true }
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        runCatching {
            if (SmsRetriever.SMS_RETRIEVED_ACTION != intent?.action || isCanceled()) return
            val extras = intent?.extras ?: return
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get consent intent
                    val consentIntent = runCatching {
                        BundleCompat.getParcelable(
                            extras,
                            SmsRetriever.EXTRA_CONSENT_INTENT,
                            Intent::class.java
                        )
                    }.getOrNull() ?: return
                    // Skipped when smsConsentLauncher is null, which leaves the intent unused.
                    smsConsentLauncher?.launch(consentIntent)
                }

                CommonStatusCodes.TIMEOUT -> {}
            }
        }
    }

}
