/*
 * Wraps a single CoroutineScopes value so it can be passed around as one holder object.
 */
package org.koin.generated.DefaultKy

class SidAuthFeaturesHolder(
    val sidAuthFeatures: CoroutineScopes,
)
