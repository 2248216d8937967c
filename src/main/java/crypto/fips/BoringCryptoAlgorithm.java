/*
 * Marks an algorithm as FIPS-usable only with BoringCrypto, through the FIPS_STATUS constant.
 */
package crypto.fips;

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility;

import crypto.registry.FipsAlgorithmProvider;

public final class BoringCryptoAlgorithm implements FipsAlgorithmProvider {
    public static final AlgorithmFipsCompatibility FIPS_STATUS = AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO;
}
