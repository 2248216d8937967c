package crypto.fips;

import crypto.config.FipsAlgorithm;

import crypto.registry.FipsAlgorithmProvider;

/**
 * Status constant for this provider: the algorithm requires BoringCrypto.
 */
public final class BoringCryptoAlgorithm implements FipsAlgorithmProvider {
    public static final FipsAlgorithm FIPS_STATUS = FipsAlgorithm.ALGORITHM_REQUIRES_BORINGCRYPTO;
}
