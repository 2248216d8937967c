/*
 * Holds one CoroutineScopes reference, named sidAuthFeatures, and has no behavior.
 */
package org.koin.generated.DefaultKy

class SidAuthFeaturesHolder2(
    val sidAuthFeatures: CoroutineScopes
)
