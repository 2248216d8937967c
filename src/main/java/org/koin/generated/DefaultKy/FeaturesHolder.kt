/*
 * Holds one CoroutineScopes reference, named sidAuthFeatures, and has no behavior.
 */
package org.koin.generated.DefaultKy

class FeaturesHolder(
    val sidAuthFeatures: CoroutineScopes
)
