/*
 * Produces DPoP proof JWS strings. createDpopProof and createDpopProofWithKey build the signing
 * input in buildDpopJwt, sign it with ECDSA over SHA-256 under signMutex, and pass the DER
 * signature to toJwsCompact. Errors come back as a failed Result, except coroutine cancellation,
 * which is rethrown. Only the signLocked path can prompt: authenticate asks the policy for a
 * status and either signs inside the prompt callback or signs after device-credential
 * authentication.
 */
package dpop

import analytics.Analytics
import android.app.KeyguardManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.biometric2.BiometricAvailableStatus
import app.biometric2.BiometricLockedStatus
import app.biometric2.DeviceCredentialStatus
import app.biometric2.DpopBiometricCallback
import app.biometric2.NoBiometricsStatus
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.credential.DeviceCredentialAuthenticator
import encoding.Base64UrlEncoder
import app.error2.BiometricError
import app.error2.TypedError
import app.keystore.ErrorCategoryFatal
import app.keystore.ProtectedMaterialLocked
import app.keystore.KeystoreErrors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.policy.AuthenticatorPolicy
import app.util.Analytics_ErrorLogger
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.util.Locale
import java.util.UUID
import org.json.JSONObject

/**
 * Builds DPoP proofs signed with ES256. All signing goes through one mutex. A failure the
 * classifier puts in ProtectedMaterialLocked falls back to an authentication prompt and then signs
 * again.
 */
class DpopProofSigner(
    private val analytics: Analytics,
    private val authenticatorPolicy: AuthenticatorPolicy,
    private val deviceCredentialAuthenticator: DeviceCredentialAuthenticator,
    private val encoder: Base64UrlEncoder,
    private val errorClassifier: KeystoreErrors
) {
    /**
     * Shared by signLocked and signLockedWithKey, so one instance runs at most one signing at a
     * time, including any prompt that signLocked opens while holding it.
     */
    private val signMutex = Mutex()
    /**
     * Returns the signature produced after authentication. The two biometric statuses sign through
     * promptBiometric's callback and return from there. DeviceCredentialStatus signs below, after
     * the authenticator returns. NoBiometricsStatus throws TypedError.
     */
    suspend fun authenticate(context: FragmentActivity, sign: () -> ByteArray): ByteArray {
        val title = context.getString(R.string.auth_required_title)
        val subtitle = context.getString(R.string.auth_required_subtitle)
        val sdkInt = Build.VERSION.SDK_INT
        val authStatus =
            if (sdkInt in Build.VERSION_CODES.P..Build.VERSION_CODES.Q) {
                val biometricReady =
                    try {
                        // Authenticator flags 15 (strong biometrics); 0 means available.
                        BiometricManager.from(context)
                            .canAuthenticate(15) == 0
                    } catch (e: Exception) {
                        Analytics_ErrorLogger.logError(
                            analytics,
                            e,
                            "biometric_availability_check_failed"
                        )
                        false
                    }
                val deviceSecure =
                    try {
                        // A null KeyguardManager gives null, which the == true comparison turns
                        // into false.
                        context.getSystemService(KeyguardManager::class.java)?.isDeviceSecure == true
                    } catch (e: Exception) {
                        Analytics_ErrorLogger.logError(
                            analytics,
                            e,
                            "biometric_availability_check_failed"
                        )
                        false
                    }
                authenticatorPolicy.statusFor(
                    sdkInt,
                    deviceSecure,
                    biometricReady
                )
            } else {
                authenticatorPolicy.statusFor(sdkInt, false, false)
            }

        when (authStatus) {
            BiometricAvailableStatus -> {
                // Strong biometrics or device credential (flags 15 | 32768).
                return promptBiometric(
                    context = context,
                    authenticators = 32783,
                    negativeText = null,
                    subtitle = subtitle,
                    title = title,
                    sign = sign
                )
            }

            // This branch does not return, so control falls through to the sign() call after the
            // when block.
            DeviceCredentialStatus -> {
                val system = deviceCredentialAuthenticator
                system.authenticate(
                    context,
                    Lifecycle.State.INITIALIZED,
                    subtitle,
                    title
                )
            }

            BiometricLockedStatus -> {
                // Strong biometrics only (flags 15).
                return promptBiometric(
                    context = context,
                    authenticators = 15,
                    negativeText = context.getString(R.string.cancel_action),
                    subtitle = subtitle,
                    title = title,
                    sign = sign
                )
            }

            NoBiometricsStatus -> {
                throw TypedError(
                    context.getString(R.string.biometric_not_available),
                    BiometricError.NO_BIOMETRICS
                )
            }
        }
        // Reached only from the DeviceCredentialStatus branch. Any exception from sign is mapped
        // through toVerificationFailure.
        return try {
            sign()
        } catch (e: Exception) {
            throw errorClassifier.toVerificationFailure(e)
        }
    }
    /**
     * Turns the callback-based BiometricPrompt into a suspend call: the result is whatever
     * DpopBiometricCallback completes the deferred with, using the sign lambda it receives.
     */
    suspend fun promptBiometric(
        context: FragmentActivity,
        authenticators: Int,
        negativeText: String?,
        subtitle: String,
        title: String,
        sign: () -> ByteArray
    ): ByteArray {
        val deferred = CompletableDeferred<ByteArray>()
        val cb =
            DpopBiometricCallback(
                analytics,
                deferred,
                errorClassifier,
                sign
            )
        val prompt = BiometricPrompt(
            context,
            ContextCompat.getMainExecutor(context),
            cb
        )
        try {
            val info =
                BiometricPrompt.PromptInfo.Builder().apply {
                    setAllowedAuthenticators(authenticators)
                    setConfirmationRequired(false)
                    setTitle(title)
                    setSubtitle(subtitle)
                    // androidx BiometricPrompt rejects a negative button when device credential is
                    // allowed and requires one otherwise. That is why the 32783 caller passes null
                    // and the strong-only caller passes cancel text.
                    if (negativeText != null) setNegativeButtonText(negativeText)
                }.build()
            prompt.authenticate(info)
        } catch (e: Exception) {
            Analytics_ErrorLogger.logError(
                analytics,
                e,
                "biometric_availability_check_failed"
            )
            throw e
        }
        // The finally block cancels the prompt whether await returns, throws, or the coroutine is
        // cancelled.
        try {
            return deferred.await()
        } finally {
            prompt.cancelAuthentication()
        }
    }
    /**
     * The first attempt signs without prompting. Only an ProtectedMaterialLocked failure authenticates
     * and retries, still holding the lock, so other signers wait through the prompt.
     * ErrorCategoryFatal becomes a verification failure, and any other category is rethrown
     * unchanged.
     */
    suspend fun signLocked(context: FragmentActivity, key: PrivateKey, data: ByteArray): ByteArray {
        return signMutex.withLock {
            return try {
                signWithKey(key, data)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                when (errorClassifier.findKeystoreFailure(e)) {
                    // The retry is passed as a lambda, so signing runs only after authentication
                    // and still inside the same lock.
                    ProtectedMaterialLocked -> { authenticate(context) {
                        signWithKey(key, data) } }
                    ErrorCategoryFatal -> throw errorClassifier.toVerificationFailure(e)
                    else -> throw e
                }
            }
        }
    }
    
    /**
     * Uses the same mutex as signLocked but never prompts. Any signing failure propagates to the
     * caller unclassified.
     */
    suspend fun signLockedWithKey(key: PrivateKey, data: ByteArray): ByteArray {
        return signMutex.withLock {
            signWithKey(key, data)
        }
    }
    /**
     * A fresh Signature is created on each call, so no state carries between calls. The result is
     * the DER-encoded ECDSA signature.
     */
    fun signWithKey(key: PrivateKey, data: ByteArray): ByteArray {
        val keySigner = Signature.getInstance("SHA256withECDSA")
        keySigner.initSign(key)
        keySigner.update(data)
        return keySigner.sign()
    }
    /**
     * Returns the ASCII bytes of base64url(header) + "." + base64url(payload), which is the JWS
     * signing input and not a signed token.
     */
    fun buildDpopJwt(accessToken: String, jwkJson: String, method: String, url: String): ByteArray {
        val header = JSONObject()
            .put("typ", "dpop+jwt")
            .put("alg", "ES256")
            .put("jwk", JSONObject(jwkJson))
            .toString()

        val payload = JSONObject()
            .put("htm", method.uppercase(Locale.ROOT))
            .put("htu", url)
            .put("iat", System.currentTimeMillis() / 1000)
            .put("jti", UUID.randomUUID().toString())
            .put(
                "ath",
                encoder.encode(
                    MessageDigest.getInstance("SHA256")
                        .digest(accessToken.toByteArray())
                )
            )
            .toString()

        val headerB64 = encoder.encode(header.toByteArray())
        val payloadB64 = encoder.encode(payload.toByteArray())
        val signingInput = "$headerB64.$payloadB64".toByteArray()
        return signingInput
    }
    suspend fun createDpopProof(
        context: FragmentActivity,
        accessToken: String,
        jwkJson: String,
        method: String,
        url: String,
        key: PrivateKey
    ): Result<String> {
        // Any non-cancellation failure from building, signing or encoding becomes Result.failure
        // instead of being thrown.
        return try {
            // JWS just encodes signature processes to base64 and puts a period between them
            val signingInput = buildDpopJwt(accessToken, jwkJson, method, url)
            val signature = signLocked(context, key, signingInput)
            val jws = toJwsCompact(signature, signingInput)
            Result.success(jws)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    suspend fun createDpopProofWithKey(
        accessToken: String,
        jwkJson: String,
        method: String,
        url: String,
        key: PrivateKey
    ): Result<String> {
        return try {
            // JWS just encodes signature processes to base64 and puts a period between them
            val signingInput = buildDpopJwt(accessToken, jwkJson, method, url)
            val signature = signLockedWithKey(key, signingInput)
            val jws = toJwsCompact(signature, signingInput)
            Result.success(jws)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    // Converts the DER-encoded ECDSA signature to raw r||s and appends it to the signing input.
    fun toJwsCompact(signature: ByteArray, signingInput: ByteArray): String {
        // DER layout traced for 30 44 02 20 <32 r bytes> 02 20 <32 s bytes>. seqLen is 68 and the
        // content starts at 2, and 2 + 68 equals the size of 70. r is read from [4, 36) and s from
        // [38, 70).
        require(signature[0] == 0x30.toByte()) { "Not a SEQUENCE" }
        var idx = 1
        // readDerLength returns the decoded length together with the index just past the length
        // bytes. Each idx assignment continues from that index.
        val (seqLen, seqStart) = encoder.readDerLength(signature, idx)
        idx = seqStart
        require(idx + seqLen == signature.size) { "Invalid SEQUENCE length" }
        require(signature[idx] == 0x02.toByte()) { "Expected INTEGER (r)" }
        idx += 1
        val (rLen, rStart) = encoder.readDerLength(signature, idx)
        idx = rStart
        val r = signature.copyOfRange(idx, idx + rLen)
        idx += rLen
        require(signature[idx] == 0x02.toByte()) { "Expected INTEGER (s)" }
        idx += 1
        val (sLen, sStart) = encoder.readDerLength(signature, idx)
        idx = sStart
        val s = signature.copyOfRange(idx, idx + sLen)
        // r and s go through trimTo32Bytes before being concatenated, so the encoded signature is
        // rp followed by sp.
        val rp = encoder.trimTo32Bytes(r)
        val sp = encoder.trimTo32Bytes(s)
        val raw = rp + sp
        // decodeToString reads the ASCII signing input back as text, giving
        // header.payload.signature.
        return signingInput.decodeToString() + "." + encoder.encode(raw)
    }
}
