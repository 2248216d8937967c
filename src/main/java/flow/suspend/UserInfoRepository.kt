/*
 * Fetches through the network source and hands the result to the memory cache, logging the error
 * message first when the fetch fails.
 */
package flow.suspend

import app.coroutine2.TokenFetcher
import log.Logger2
import userinfo.MemoryDataSource

class UserInfoRepository(
    val logger: Logger2,
    val memoryDataSource: MemoryDataSource,
    val networkDataSource: TokenFetcher,
) {
    suspend fun fetchUserInfo() {
        networkDataSource.fetch().onFailure {
            logger.d(
                "UserInfoRepositoryImpl: puid fetch failed",
                "error" to it.message,
            )
        }.let {
            // A failed fetch passes null to the cache.
            memoryDataSource.cache.set(it.getOrNull())
        }
    }
}
