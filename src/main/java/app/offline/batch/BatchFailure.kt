package app.offline.batch

import app.payment.AuthFailure

/**
 * The BatchResult case that carries an AuthFailure reason and nothing else.
 */
internal class BatchFailure(val reason: AuthFailure) : BatchResult

/** Preparing an offline pay token: the token taken from the batch, or why none could be. */
internal sealed interface BatchResult

internal class BatchSuccess(val token: TakenOfflinePayToken) : BatchResult

/** A batch's QR template, holding the <pay_ticket> and <merchant_payload> placeholders. */
class ElteVikQrTemplate(val template: String)

/** Whether the device can authenticate its user, so key operations may prompt. */
internal fun isBiometricAuthRequired(activity: androidx.fragment.app.FragmentActivity): Boolean =
    androidx.biometric.BiometricManager.from(activity).canAuthenticate(
        androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG or
            androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL,
    ) == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
