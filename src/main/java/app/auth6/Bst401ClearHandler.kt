/*
 * Clears cached authorization state when a business request to one configured host comes back 401.
 * The host is read once from the background URL, and each response is matched first on host and
 * then on status. Only on a match is the repository behind dpopRepository reset and the BST
 * flushed, in that order, with debug logging before and after.
 */
package app.auth6

import android.net.Uri
import app.offline.batch.PayTicketBindingRepository
import app.order2.QuickPayAuthManager
import config.BackgroundUrlProvider
import javax.inject.Provider
import network.ResponseHandler
import network.ResponseResult
import network.RetryDecisionResult
import okhttp3.Response as HttpResponse
import okhttp3.Request as Request2
import java.io.IOException
import logging.Logger2
import kotlin.Pair

/**
 * 业务请求在 frontback host 上返回 401 时，说明缓存的 BST 已经不能用了。
 *
 * 本 handler 在检测到该 host 的 401 时：
 * 1. 重置 DPoP 仓库中缓存的状态。
 * 2. 以 "unauthorized_on_business_request" 为原因 flush BST。
 * 3. 返回 [ResponseResult.Default]。
 *
 * IO 失败时同样返回 [ResponseResult.Default]。
 */
internal class Bst401ClearHandler(
    frontbackUrlProvider: BackgroundUrlProvider,
    private val authorizationManager: Provider<QuickPayAuthManager>,
    private val dpopRepository: Provider<PayTicketBindingRepository>,
    private val logger: Logger2
) : ResponseHandler {

    /**
     * Computed once at construction. If the URL has no host this is null, and because OkHttp's
     * request host is never null, no request ever matches and the handler does nothing.
     */
    private val host: String? = Uri.parse(frontbackUrlProvider.backgroundUrl).host

    /**
     * Host is compared before status, so responses from other hosts return at once without a
     * status check.
     */
    override fun decideOnBody(bodyPeek: String, request: Request2, response: HttpResponse): ResponseResult {
        if (request.url.host != host) return ResponseResult.Default
        if (response.code != 401) return ResponseResult.Default

        // The field list is built only when logging is enabled, so a 401 costs no extra allocation
        // when logging is off.
        if (logger.isEnabled()) {
            val fields = ArrayList<Pair<String, Any?>>()
            fields.add(Pair("url", request.url.toString()))
            logger.debugFields(fields, "Bst401ClearHandler: clearing cached BST")
        }
        // Both providers are resolved here, on each matching 401, not at construction; the reset
        // runs before the flush.
        dpopRepository.get().resetState()
        authorizationManager.get().flushBst("unauthorized_on_business_request")
        logger.debug("Bst401ClearHandler: cached BST cleared, Bst_Flush emitted")
        return ResponseResult.Default
    }

    /**
     * Every IOException gets the same Default result, whatever the attempt number.
     */
    override fun retryDecision(attempt: Int, request: Request2, e: IOException): RetryDecisionResult =
        ResponseResult.Default

    override fun maxRetries(): Int = 2
}
