/*
 * Suspends until the next value, which may be null, is received from resultChannel.
 */
package app.payment5

internal suspend fun YPayLauncher.processing(): app.network.client.PayContractParams? {
    return resultChannel.receive()
}
