/*
 * Exposes five suspend calls, each forwarding to its own injected requester and returning that
 * requester's Result untouched. Four calls pack their arguments into a parameter object first,
 * while revokeToken passes its token directly. No state is kept besides the requesters.
 */
package auth.gateway

import app.auth2.DpopRequestParams
import app.network2.ApiConverter as ApiContentProvider
import app.payment.PayTicket
import app.error2.AuthType
import app.error2.StringPair
import app.model.BindAuthParams
import app.model.Token
import app.payment.tickets.DpopCredentials
import app.remote.ApiRequestMapper
import app.request2.ApiDataSource
import app.typeface.api.TypefaceFetcher as AuthSessionRequester
import app.session.GenerateAuthSessionResponse
import api.action.ApiQueryAction
import payment.ticket.DpopBinding
import tickets.TicketBundleResponse

internal class AuthGateway(
    private val bindAuthRequester: ApiRequestMapper,
    private val generateAuthSessionRequester: AuthSessionRequester,
    private val generateOfflineTicketsRequester: ApiDataSource,
    private val generateTicketRequester: ApiContentProvider,
    private val revokeTokenRequester: ApiQueryAction,
) {
    /**
     * Argument names differ from the fields they fill: uri becomes publicKey and
     * merchantClientSecret becomes keyType, while the nullable payTicketToken and signature are
     * passed through unchanged.
     */
    suspend fun bindAuth(
        uri: StringPair,
        merchantClientSecret: AuthType,
        payTicketToken: String?,
        signature: String?,
    ): Result<Token> = bindAuthRequester(
        BindAuthParams(
            publicKey = uri,
            keyType = merchantClientSecret,
            payTicketToken = payTicketToken,
            signature = signature,
        ),
    )

    /**
     * dpopPublicKey, which callers fill with their DPoP proof for sessions/generate, is sent as the
     * request's dpop field, and dpopToken as its merchant id.
     */
    suspend fun generateAuthSession(
        dpopPublicKey: String,
        dpopToken: String,
    ): Result<GenerateAuthSessionResponse> = generateAuthSessionRequester(
        DpopRequestParams(
            dpop = dpopPublicKey,
            merchantId = dpopToken,
        ),
    )

    /**
     * dpopToken is sent as the binding's accessToken, next to dpop.
     */
    suspend fun generateOfflineTickets(
        dpop: String,
        dpopToken: String,
    ): Result<TicketBundleResponse> = generateOfflineTicketsRequester(
        DpopBinding(
            dpop = dpop,
            accessToken = dpopToken,
        ),
    )

    /**
     * Uses the same dpop and accessToken pairing as generateOfflineTickets, but in
     * DpopCredentials, with the nullable authToken sent as deviceId.
     */
    suspend fun generateTicket(
        dpop: String,
        dpopToken: String,
        authToken: String?,
    ): Result<PayTicket> = generateTicketRequester(
        DpopCredentials(
            dpop = dpop,
            accessToken = dpopToken,
            deviceId = authToken,
        ),
    )

    /**
     * The only call without a parameter object; a success carries Unit.
     */
    suspend fun revokeToken(
        dpopToken: String,
    ): Result<Unit> = revokeTokenRequester(dpopToken)
}
