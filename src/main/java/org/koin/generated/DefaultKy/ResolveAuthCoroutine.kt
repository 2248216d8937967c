/*
 * Suspend block that posts the stored bid to the config's abUrl. On NetworkSuccess it passes the
 * response and the given bids to the syncer's syncBids, and it ignores NetworkError.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope

class ResolveAuthCoroutine(
    private val syncer: CookieBidSyncer,
    private val bids: List<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val abUrl = (syncer.configInteractor.lazyInstance.value as ConfigInteractor).getConfig().abUrl
        val abStorage = syncer.abInternalStorage.lazyInstance.value as AbInternalStorage
        // When no bid is stored, the request is sent with a null bid.
        val loadBid: AbBid? = abStorage.loadBid()
        val abRepository = syncer.abRepository.lazyInstance.value as AbRepository
        val responseResult = abRepository.postRequest(abUrl, loadBid?.bid) as NetworkResult
        when (responseResult) {
            is NetworkSuccess -> syncer.syncBids(responseResult, bids)
            is NetworkError -> Unit
        }
    }
}
