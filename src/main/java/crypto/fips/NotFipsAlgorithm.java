/*
 * Marks an algorithm as not FIPS compatible, through the FIPS_STATUS constant.
 */
package crypto.fips;

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility;

import crypto.registry.FipsAlgorithmProvider;

public final class NotFipsAlgorithm implements FipsAlgorithmProvider {
    public static final AlgorithmFipsCompatibility FIPS_STATUS = AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
}
