/*
 * Holds the CoroutineScopes instance passed in as the network client.
 */
package org.koin.generated.DefaultKy

class NetworkClientHolder(
    val networkClient: CoroutineScopes
)
