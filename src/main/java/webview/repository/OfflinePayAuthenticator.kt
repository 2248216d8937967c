/*
 * Produces signed proof headers for HTTP requests and derives offline pay ticket tokens from EC
 * key pairs held by KeyPairManager. The suspending entry points that prompt the user run their
 * work inside ElteVikAuthenticator.runWithAuthentication with a 120-second limit; a timeout
 * becomes a TypedError that is also sent to analytics. Public keys are turned into JWKs by
 * EcKeyJwkConverter and serialized with DpopJwkSerializer before DpopProofSigner builds and signs
 * the proof. A ticket token is the raw ticket, then an encoded timestamp, then an encoded 8-byte
 * HMAC-SHA256 tag keyed by an ECDH secret shared with the server's public key.
 */
package webview.repository

import analytics.Analytics
import android.os.Build
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.biometric2.ElteVikAuthenticator
import app.error2.AuthType
import app.error2.BiometricError
import app.error2.StringPair
import app.error2.TypedError
import app.keystore.CryptoException
import app.keystore.KeyPairManager
import app.security.DpopJwkSerializer
import dpop.DpopProofSigner
import dpop.EcKeyJwkConverter
import encoding.EncoderPair
import events.AnalyticsEvent
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json

internal class OfflinePayAuthenticator(
    private val analytics: Analytics,
    internal val headerCreator: DpopProofSigner,
    private val jwkCreator: EcKeyJwkConverter,
    private val keyPairManager: KeyPairManager,
    private val offlinePayTicketSigner: EncoderPair,
    internal val userAuthenticator: ElteVikAuthenticator,
) {
    /**
     * Builds a request header behind user authentication by calling createRequestHeader
     * positionally, so accessToken becomes the nonce, path the url and method the restMethod.
     */
    suspend fun authenticateTicketRefresh(
        activity: FragmentActivity,
        accessToken: String,
        path: String,
        method: String,
    ): Result<String> {
        return try {
            // withTimeoutOrNull yields null only when the 120,000 ms limit expires, because the
            // block's own result is a non-null String; the elvis branch handles that case.
            val token = withTimeoutOrNull(120_000L) {
                userAuthenticator.runWithAuthentication(activity, Lifecycle.State.STARTED) {
                    createRequestHeader(accessToken, path, method).getOrThrow()
                }
            } ?: run {
                val timeout = TypedError("Offline pay tickets refresh authentication timed out", BiometricError.OTHER)
                analytics.track(AnalyticsEvent(timeout.errorType, message = "Offline pay tickets refresh authentication timed out"))
                throw timeout
            }
            Result.success(token)
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops, instead of the
            // cancellation turning into a failed Result.
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * The biometric private key is fetched before the prompt, so a missing key, an API level below
     * 31 or a key without agreement purpose fails without authenticating. The timestamp lambda is
     * read inside the authenticated block, after the user has passed the prompt.
     */
    suspend fun authenticateOfflinePayToken(
        timestamp: () -> Long,
        activity: FragmentActivity,
        rawTicket: String,
        serverOfflinePublicKey: String,
    ): Result<String> {
        return try {
            val privateKey: PrivateKey = getBiometricPrivateKey()
            val token = withTimeoutOrNull(120_000L) {
                userAuthenticator.runWithAuthentication(activity, Lifecycle.State.STARTED) {
                    deriveTicketToken(privateKey, timestamp(), rawTicket, serverOfflinePublicKey)
                }
            } ?: run {
                val timeout = TypedError("Offline pay token authentication timed out", BiometricError.OTHER)
                analytics.track(AnalyticsEvent(timeout.errorType, message = "Offline pay token authentication timed out"))
                throw timeout
            }
            Result.success(token)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * Same key entry as createRequestHeader, but the proof is made through createDpopProof, which
     * also receives the activity.
     */
    suspend fun createTicketHeader(
        activity: FragmentActivity,
        nonce: String,
        restMethod: String,
        url: String,
    ): Result<String> {
        return try {
            val credentials = checkNotNull(getBiometricKeyEntry()) {
                "Biometric key is unavailable"
            }
            // The entry holds the serialized public JWK in b and the private key in c.
            val header = headerCreator.createDpopProof(
                activity,
                nonce,
                credentials.first,
                restMethod.uppercase(Locale.ROOT),
                url,
                credentials.second,
            ).getOrThrow()
            Result.success(header)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * Builds a proof with the biometric key without an activity; a missing key becomes a failed
     * Result through checkNotNull.
     */
    suspend fun createRequestHeader(
        nonce: String,
        url: String,
        restMethod: String,
    ): Result<String> {
        return try {
            val credentials = checkNotNull(getBiometricKeyEntry()) {
                "Biometric key is unavailable"
            }
            Result.success(
                headerCreator.createDpopProofWithKey(
                    nonce,
                    credentials.first,
                    restMethod.uppercase(Locale.ROOT),
                    url,
                    credentials.second,
                ).getOrThrow()
            )
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    /**
     * Signs with the REGULAR key pair, not the biometric one, so no prompt is involved. The
     * signing input is built from the token, the serialized public JWK, the uppercased method and
     * the url; it is then signed and packed into compact JWS form.
     */
    fun signRequest(
        authToken: String,
        url: String,
        restMethod: String,
    ): Result<String> {
        return runCatching {
            val keyPair = checkNotNull(keyPairManager.getKeyPair(AuthType.REGULAR)) { "KeyPair is null" }
            val publicKey = checkNotNull(keyPair.public as? ECPublicKey) { "Public key is not ECPublicKey" }
            val jwk = jwkCreator.toJwk(publicKey)
            val serializedJwk = Json.encodeToString(DpopJwkSerializer, jwk)
            val method = restMethod.uppercase(Locale.ROOT)

            // Any error inside is rethrown by getOrThrow and then captured by the outer
            // runCatching, so the caller sees one failed Result.
            val proof = runCatching {
                val signingInput = headerCreator.buildDpopJwt(authToken, serializedJwk, method, url)
                headerCreator.toJwsCompact(headerCreator.signWithKey(keyPair.private, signingInput), signingInput)
            }.getOrThrow()

            proof
        }
    }

    /**
     * Returns only the x and y coordinates of the public JWK for the requested key type.
     */
    fun getPublicJwk(keyType: AuthType): Result<StringPair> {
        return runCatching {
            val keyPair = checkNotNull(keyPairManager.getKeyPair(keyType)) { "KeyPair is null" }
            val publicKey = checkNotNull(keyPair.public as? ECPublicKey) { "Public key is not ECPublicKey" }
            val jwk = jwkCreator.toJwk(publicKey)
            StringPair(jwk.x, jwk.y)
        }
    }

    /**
     * Each AuthType maps to its own keystore alias. Any failure while loading the keystore reports
     * false rather than throwing.
     */
    fun hasKey(keyType: AuthType): Boolean {
        return runCatching {
            val keystore = KeyStore.getInstance("AndroidKeyStore")
                .apply { load(null) }
            val alias = when (keyType) {
                AuthType.BIOMETRIC -> "dpopKey"
                AuthType.REGULAR -> "dpopKeyRegular"
            }
            keystore.containsAlias(alias)
        }.getOrDefault(false)
    }

    /**
     * Probes usability by initializing a signature with the biometric private key. A missing key
     * or any exception from initSign, such as the keystore rejecting an invalidated key, reports
     * true.
     */
    fun isBiometricKeyInvalid(): Boolean {
        return try {
            val keyPair = keyPairManager.getKeyPair(AuthType.BIOMETRIC)
                ?: return true
            val signature = Signature.getInstance("SHA256withECDSA")
            signature.initSign(keyPair.private)
            false
        } catch (error: Exception) {
            true
        }
    }

    /**
     * Returns null when there is no biometric key pair or its public key is not an EC key.
     * Otherwise it pairs the serialized public JWK with the private key.
     */
    fun getBiometricKeyEntry(): Pair<String, PrivateKey>? {
        val keyPair = keyPairManager.getKeyPair(AuthType.BIOMETRIC) ?: return null
        val publicKey = keyPair.public as? ECPublicKey ?: return null
        val jwk = jwkCreator.toJwk(publicKey)
        return Pair(Json.encodeToString(DpopJwkSerializer, jwk), keyPair.private)
    }

    fun getBiometricPrivateKey(): PrivateKey {
        // KeyProperties.PURPOSE_AGREE_KEY exists only from API 31, so older devices are rejected
        // before the key is inspected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            throw IllegalStateException("Offline pay token signing requires API 31")
        }
        
        val keyPair = checkNotNull(keyPairManager.getKeyPair(AuthType.BIOMETRIC)) {
            "Biometric key is unavailable"
        }
        val privateKey = keyPair.private

        // KeyInfo from the AndroidKeyStore provider exposes the key's purposes as a bit mask. A
        // nonzero AND with PURPOSE_AGREE_KEY means ECDH is allowed; otherwise check throws
        // IllegalStateException.
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (KeyFactory.getInstance(privateKey.algorithm, "AndroidKeyStore")
                .getKeySpec(privateKey, KeyInfo::class.java).purposes and KeyProperties.PURPOSE_AGREE_KEY) != 0) {
            "Biometric key does not support key agreement"
        }
        
        return keyPair.private
    }

    fun deriveTicketToken(
        privateKey: PrivateKey,
        timestamp: Long,
        rawTicket: String,
        serverOfflinePublicKey: String,
    ): String {
        // The timestamp encoding is appended to the raw ticket, and that combined string is what
        // the tag covers. An encoding failure throws here through getOrThrow.
        val unsignedTicket = rawTicket + offlinePayTicketSigner.timestampEncoder.encode(timestamp).getOrThrow()
        
        // Decode the server's base64url X.509 encoding into a public key
        val serverKey: PublicKey = try {
            // The key arrives as unpadded, URL-safe base64 of an X.509 SubjectPublicKeyInfo
            // structure.
            val decoded = Base64.decode(serverOfflinePublicKey, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            val spec = X509EncodedKeySpec(decoded)
            KeyFactory.getInstance("EC").generatePublic(spec)!!
        } catch (error: Exception) {
            // Decoding and key-parsing errors are wrapped in one CryptoException so callers see a
            // single parse failure type.
            throw CryptoException("Server offline public key cannot be parsed", error)
        }
        
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(privateKey)
        
        try {
            keyAgreement.doPhase(serverKey, true)
        } catch (error: InvalidKeyException) {
            // UserNotAuthenticatedException is a subclass of InvalidKeyException. It is rethrown
            // unchanged, so callers can tell a missing authentication apart from other agreement
            // failures, which become CryptoException.
            if (error !is UserNotAuthenticatedException) {
                throw CryptoException("ECDH key agreement failed", error)
            }
            throw error
        }
        
        val sharedSecret = keyAgreement.generateSecret()

        val message = unsignedTicket.toByteArray(Charsets.UTF_8)
        val mac = Mac.getInstance("HmacSHA256")
        // The raw ECDH shared secret is used directly as the HMAC key, with no key-derivation
        // step.
        mac.init(SecretKeySpec(sharedSecret, "HmacSHA256"))
        mac.update(message)
        val signature = mac.doFinal()
        // HmacSHA256 yields 32 bytes; only the first 8 are kept in the token.
        val truncatedSignature = signature.copyOf(8)

        // Final form: rawTicket + encoded timestamp + encoded 8-byte tag. A tag-encoding failure
        // throws through getOrThrow.
        return unsignedTicket + offlinePayTicketSigner.tokenEncoder.encode(truncatedSignature).getOrThrow()
    }
}
