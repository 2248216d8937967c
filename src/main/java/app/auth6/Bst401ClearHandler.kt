package app.auth6

import android.net.Uri
import auth.AuthorizationManagerProvider
import config.BackgroundUrlProvider
import dpop.DpopRepositoryProvider
import handler.ResponseHandler
import handler.ResponseResult
import handler.RetryDecisionResult
import http.HttpResponse
import http.Request2
import java.io.IOException
import logging.Logger2
import wn.l

/**
 * 业务请求在 frontback host 上返回 401 时，说明缓存的 BST 已经不能用了。
 *
 * 本 handler 在检测到该 host 的 401 时：
 * 1. 重置 DPoP 仓库中缓存的状态。
 * 2. 以 "unauthorized_on_business_request" 为原因 flush BST。
 * 3. 返回 [ResponseResult.NoAction]。
 *
 * IO 失败时同样返回 [ResponseResult.NoAction]。
 */
class Bst401ClearHandler(
    frontbackUrlProvider: BackgroundUrlProvider,
    private val authorizationManager: AuthorizationManagerProvider,
    private val dpopRepository: DpopRepositoryProvider,
    private val logger: Logger2
) : ResponseHandler {

    /**
     * Parsed once at construction, so a later change to backgroundUrl is not picked up here.
     */
    private val host: String? = Uri.parse(frontbackUrlProvider.backgroundUrl).host

    override fun handle(bodyPeek: String, request: Request2, response: HttpResponse): ResponseResult {
        // The host is checked before the status, so a 401 from any other host passes through
        // without clearing anything.
        if (request.url.host != host) return ResponseResult.NoAction
        if (response.code != 401) return ResponseResult.NoAction

        if (logger.isEnabled()) {
            val fields = ArrayList<l>()
            fields.add(l("url", request.url.urlString))
            logger.debugFields(fields, "Bst401ClearHandler: clearing cached BST")
        }
        // Both steps run for every matching 401. The result is still NoAction, so this handler
        // never asks for a retry of the failed request.
        dpopRepository.get().resetState()
        authorizationManager.get().flushBst("unauthorized_on_business_request")
        logger.debug("Bst401ClearHandler: cached BST cleared, Bst_Flush emitted")
        return ResponseResult.NoAction
    }

    /**
     * IO failures never touch the cached BST or the DPoP state.
     */
    override fun handleFailure(attempt: Int, request: Request2, e: IOException): RetryDecisionResult =
        ResponseResult.NoAction

    override val maxRetries: Int get() = 2
}
