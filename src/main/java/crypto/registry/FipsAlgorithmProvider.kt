package crypto.registry

/** A primitive that states its FIPS status (its `FIPS_STATUS` constant). */
interface FipsAlgorithmProvider
