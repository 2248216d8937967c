package crypto.fips;

import crypto.config.FipsAlgorithm;

import crypto.registry.FipsAlgorithmProvider;

/**
 * Status constant for this provider: the algorithm is not FIPS-approved.
 */
public final class NotFipsAlgorithm implements FipsAlgorithmProvider {
    public static final FipsAlgorithm FIPS_STATUS = FipsAlgorithm.ALGORITHM_NOT_FIPS;
}
