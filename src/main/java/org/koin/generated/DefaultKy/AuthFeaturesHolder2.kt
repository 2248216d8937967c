/*
 * Holds one CoroutineScopes instance, sidAuthFeatures, fixed at construction.
 */
package org.koin.generated.DefaultKy

class AuthFeaturesHolder2(
    val sidAuthFeatures: CoroutineScopes
)
