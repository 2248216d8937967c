package app.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.error2.AuthType
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.ECGenParameterSpec

/**
 * The DPoP key pairs in the Android keystore: the regular key ("dpopKeyRegular") signs silently,
 * the biometric key ("dpopKey") needs the user's authentication and also agrees keys for offline
 * pay tokens. A missing pair is created
 * on first use, by one caller at a time, so that concurrent first uses get the same pair.
 */
class KeyPairManager {
    @Synchronized
    fun getKeyPair(keyType: AuthType): KeyPair? {
        val alias = alias(keyType)
        val keystore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        val privateKey = keystore.getKey(alias, null) as? PrivateKey
        val publicKey = keystore.getCertificate(alias)?.publicKey
        if (privateKey != null && publicKey != null) return KeyPair(publicKey, privateKey)
        val purposes = when (keyType) {
            AuthType.REGULAR -> KeyProperties.PURPOSE_SIGN
            AuthType.BIOMETRIC -> KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_AGREE_KEY
        }
        val spec = KeyGenParameterSpec.Builder(alias, purposes)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .apply {
                // The biometric key signs for a while after the user authenticates.
                if (keyType == AuthType.BIOMETRIC) {
                    setUserAuthenticationRequired(true)
                    setUserAuthenticationParameters(
                        AUTHENTICATION_VALIDITY_SECONDS,
                        KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL,
                    )
                }
            }
            .build()
        return KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE)
            .apply { initialize(spec) }
            .generateKeyPair()
    }

    private fun alias(keyType: AuthType) = when (keyType) {
        AuthType.BIOMETRIC -> "dpopKey"
        AuthType.REGULAR -> "dpopKeyRegular"
    }

    private companion object {
        const val KEYSTORE = "AndroidKeyStore"
        const val AUTHENTICATION_VALIDITY_SECONDS = 10
    }
}
