package org.koin.generated.DefaultKy

/**
 * Holds the injected dependency and exposes it as sidUriCreator, unchanged.
 */
class SidUriCreatorHolder(
    sidUriCreator: CoroutineScopes
) {
    val sidUriCreator: CoroutineScopes = sidUriCreator
}
