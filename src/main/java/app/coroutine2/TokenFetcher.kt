/*
 * Gets a login URL fetcher from the provider on each call and runs it.
 */
package app.coroutine2

import app.network.poll.LoginUrlFetcher
import javax.inject.Provider

class TokenFetcher(
    private val provider: Provider<LoginUrlFetcher>
) {
    suspend fun fetch() = provider.get().run(Unit)
}
