/*
 * Holds a private CoroutineScopes reference and declares no other members.
 */
package org.koin.generated.DefaultKy

internal class SidAuthSuccessHolder(
    private val sidAuthSuccessChecker: CoroutineScopes
)
