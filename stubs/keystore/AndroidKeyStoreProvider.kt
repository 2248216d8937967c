// Stand-in for the device's hardware keystore (not the real one): the JCA provider "AndroidKeyStore"
// that Robolectric lacks. It keeps EC key pairs in memory by alias: KeyPairGenerator "EC" takes the
// alias from the KeyGenParameterSpec it is given, KeyStore "AndroidKeyStore" finds the private key
// and a certificate holding the public key. A key that needs the user's authentication signs
// (Signature "SHA256withECDSA") only within its validity after the user authenticated
// (userAuthenticated(), which the runner calls when the user confirms a prompt); before, initSign
// throws UserNotAuthenticatedException. The runner and the tests install it (install()).
package keystore

import android.security.keystore.KeyGenParameterSpec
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

        override fun engineInitSign(privateKey: PrivateKey) {
            val guarded = privateKey as? GuardedKey ?: throw InvalidKeyException("Not a keystore key")
            if (System.currentTimeMillis() > authenticatedAt + guarded.validitySeconds * 1000L) throw UserNotAuthenticatedException()
            signature.initSign(guarded.key)
        }

        override fun engineInitVerify(publicKey: PublicKey) = throw InvalidKeyException("Keystore keys only sign")
        override fun engineUpdate(b: Byte) = signature.update(b)
        override fun engineUpdate(b: ByteArray, off: Int, len: Int) = signature.update(b, off, len)
        override fun engineSign(): ByteArray = signature.sign()
        override fun engineVerify(sigBytes: ByteArray): Boolean = throw UnsupportedOperationException()
        @Deprecated("JCA") override fun engineSetParameter(param: String?, value: Any?) = throw UnsupportedOperationException()
        @Deprecated("JCA") override fun engineGetParameter(param: String?): Any? = throw UnsupportedOperationException()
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

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            validitySeconds = if (spec.isUserAuthenticationRequired) spec.userAuthenticationValidityDurationSeconds else null
        }

        override fun generateKeyPair(): KeyPair {
            // The key pair itself comes from the JVM's own EC provider.
            val provider = Security.getProviders("KeyPairGenerator.EC").first { it !is AndroidKeyStoreProvider }
            val pair = KeyPairGenerator.getInstance("EC", provider).apply { initialize(ECGenParameterSpec("secp256r1")) }
                .generateKeyPair()
            alias?.let { keys[it] = pair }
            alias?.let { name -> validitySeconds?.let { guarded[name] = it } ?: guarded.remove(name) }
            return pair
        }
    }

    companion object {
        private val keys = ConcurrentHashMap<String, KeyPair>()
        private val guarded = ConcurrentHashMap<String, Int>()
        @Volatile
        private var authenticatedAt = 0L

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
            authenticatedAt = 0L
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
