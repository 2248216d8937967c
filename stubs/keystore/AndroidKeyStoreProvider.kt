// Stand-in for the device's hardware keystore (not the real one): the JCA provider "AndroidKeyStore"
// that Robolectric lacks. It keeps EC key pairs in memory by alias: KeyPairGenerator "EC" takes the
// alias from the KeyGenParameterSpec it is given, KeyStore "AndroidKeyStore" finds the private key
// and a certificate holding the public key. A key that needs the user's authentication signs
// (Signature "SHA256withECDSA") only within its validity after the user authenticated
// (userAuthenticated(), which the runner calls when the user confirms a prompt); before, initSign
// throws UserNotAuthenticatedException; so does key agreement (KeyAgreement "ECDH") with such a key.
// KeyFactory "EC" describes a key (KeyInfo: its purposes and authentication). The runner and the
// tests install it (install()).
package keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.UserNotAuthenticatedException
import java.security.InvalidKeyException
import java.security.PrivateKey
import java.security.Signature
import java.security.SignatureSpi
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyFactorySpi
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import javax.crypto.KeyAgreement
import javax.crypto.KeyAgreementSpi
import javax.crypto.SecretKey
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "keystore stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.EC", Generator::class.java.name)
        put("Signature.SHA256withECDSA", GuardedSignature::class.java.name)
        put("KeyAgreement.ECDH", GuardedAgreement::class.java.name)
        put("KeyFactory.EC", Factory::class.java.name)
    }

    /** A certificate that only carries the public key. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) {}
        override fun verify(key: PublicKey?, sigProvider: String?) {}
        override fun toString(): String = "KeyCertificate($key)"
        override fun getPublicKey(): PublicKey = key
    }

    /** The private key of a key pair that needs the user's authentication to sign. */
    class GuardedKey(val key: PrivateKey, val validitySeconds: Int) : PrivateKey {
        override fun getAlgorithm(): String = key.algorithm
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    /** Signs with a guarded key while the user's authentication is valid. */
    class GuardedSignature : SignatureSpi() {
        private val signature = Signature.getInstance("SHA256withECDSA", Security.getProviders("Signature.SHA256withECDSA").first { it !is AndroidKeyStoreProvider })

        override fun engineInitSign(privateKey: PrivateKey) = signature.initSign(unlock(privateKey))

        override fun engineInitVerify(publicKey: PublicKey) = throw InvalidKeyException("Keystore keys only sign")
        override fun engineUpdate(b: Byte) = signature.update(b)
        override fun engineUpdate(b: ByteArray, off: Int, len: Int) = signature.update(b, off, len)
        override fun engineSign(): ByteArray = signature.sign()
        override fun engineVerify(sigBytes: ByteArray): Boolean = throw UnsupportedOperationException()
        @Deprecated("JCA") override fun engineSetParameter(param: String?, value: Any?) = throw UnsupportedOperationException()
        @Deprecated("JCA") override fun engineGetParameter(param: String?): Any? = throw UnsupportedOperationException()
    }

    /** Agrees a secret with a guarded key while the user's authentication is valid. */
    class GuardedAgreement : KeyAgreementSpi() {
        private val agreement = KeyAgreement.getInstance("ECDH", Security.getProviders("KeyAgreement.ECDH").first { it !is AndroidKeyStoreProvider })

        override fun engineInit(key: Key, random: SecureRandom?) = agreement.init(unlock(key))
        override fun engineInit(key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = engineInit(key, random)
        override fun engineDoPhase(key: Key, lastPhase: Boolean): Key? = agreement.doPhase(key, lastPhase)
        override fun engineGenerateSecret(): ByteArray = agreement.generateSecret()
        override fun engineGenerateSecret(sharedSecret: ByteArray, offset: Int): Int = agreement.generateSecret(sharedSecret, offset)
        override fun engineGenerateSecret(algorithm: String): SecretKey = agreement.generateSecret(algorithm)
    }

    /** Describes a keystore key as KeyInfo: its alias, purposes and whether it needs the user's authentication. */
    class Factory : KeyFactorySpi() {
        override fun <T : KeySpec> engineGetKeySpec(key: Key, keySpec: Class<T>): T {
            val private = (key as? GuardedKey)?.key ?: key
            val alias = keys.entries.firstOrNull { it.value.private == private }?.key ?: throw InvalidKeySpecException("Not a keystore key")
            val validity = guarded[alias]
            val info = KeyInfo(
                alias, true, 0 /* ORIGIN_GENERATED */, 256, null, null, null, purposes[alias] ?: 0,
                arrayOf(), arrayOf(), arrayOf("SHA-256"), arrayOf(), validity != null, validity ?: 0, if (validity != null) 3 else 0,
                validity != null, false, false, false, false, false, 1 /* SECURITY_LEVEL_TRUSTED_ENVIRONMENT */, -1 /* UNRESTRICTED_USAGE_COUNT */,
            )
            return keySpec.cast(info)
        }

        override fun engineGeneratePublic(keySpec: KeySpec): PublicKey = throw InvalidKeySpecException("Keystore keys are generated")
        override fun engineGeneratePrivate(keySpec: KeySpec): PrivateKey = throw InvalidKeySpecException("Keystore keys are generated")
        override fun engineTranslateKey(key: Key): Key = key
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? =
            keys[alias]?.private?.let { key -> guarded[alias]?.let { GuardedKey(key, it) } ?: key }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            keys[alias]?.let { arrayOf(KeyCertificate(it.public)) }
        override fun engineGetCertificate(alias: String): Certificate? = keys[alias]?.let { KeyCertificate(it.public) }
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            keys.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null

        override fun initialize(keysize: Int, random: SecureRandom?) {}

        private var validitySeconds: Int? = null
        private var keyPurposes = 0

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            keyPurposes = spec.purposes
            validitySeconds = if (spec.isUserAuthenticationRequired) spec.userAuthenticationValidityDurationSeconds else null
        }

        override fun generateKeyPair(): KeyPair {
            // The key pair itself comes from the JVM's own EC provider.
            val provider = Security.getProviders("KeyPairGenerator.EC").first { it !is AndroidKeyStoreProvider }
            val pair = KeyPairGenerator.getInstance("EC", provider).apply { initialize(ECGenParameterSpec("secp256r1")) }
                .generateKeyPair()
            alias?.let { keys[it] = pair; purposes[it] = keyPurposes }
            alias?.let { name -> validitySeconds?.let { guarded[name] = it } ?: guarded.remove(name) }
            return pair
        }
    }

    companion object {
        private val keys = ConcurrentHashMap<String, KeyPair>()
        private val guarded = ConcurrentHashMap<String, Int>()
        private val purposes = ConcurrentHashMap<String, Int>()
        @Volatile
        private var authenticatedAt = 0L

        /** The private key of a guarded key while the user's authentication is valid. */
        private fun unlock(key: Key): PrivateKey {
            val guarded = key as? GuardedKey ?: throw InvalidKeyException("Not a keystore key")
            if (System.currentTimeMillis() > authenticatedAt + guarded.validitySeconds * 1000L) throw UserNotAuthenticatedException()
            return guarded.key
        }

        /** The user authenticated (confirmed a prompt): keys that need it sign within their validity. */
        @JvmStatic
        fun userAuthenticated() {
            authenticatedAt = System.currentTimeMillis()
        }

        /** Installs the provider once per JVM and forgets the keys of an earlier run. */
        @JvmStatic
        fun install() {
            keys.clear()
            guarded.clear()
            purposes.clear()
            authenticatedAt = 0L
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
