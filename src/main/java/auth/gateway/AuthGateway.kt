package auth.gateway

import app.auth2.DpopRequestParams
import app.content.ApiContentProvider
import app.error2.AuthType
import app.error2.StringPair
import app.model.BindAuthRequest
import app.payment.tickets.DpopCredentials
import app.remote.ApiRequestMapper
import app.request2.ApiDataSource
import app.session.AuthSessionRequester
import api.action.ApiQueryAction
import payment.ticket.DpopBinding

/**
 * Each method wraps its arguments in one request object and returns that requester's Result
 * unchanged.
 */
internal class AuthGateway(
    private val bindAuthRequester: ApiRequestMapper,
    private val generateAuthSessionRequester: AuthSessionRequester,
    private val generateOfflineTicketsRequester: ApiDataSource,
    private val generateTicketRequester: ApiContentProvider,
    private val revokeTokenRequester: ApiQueryAction,
) {
    suspend fun bindAuth(
        uri: StringPair,
        merchantClientSecret: AuthType,
        authSessionId: String,
        dpop: String,
    ): Result<Any?> = bindAuthRequester.execute(
        input = BindAuthRequest(
            authSessionId = authSessionId,
            dpop = dpop,
            merchantClientSecret = merchantClientSecret,
            uri = uri,
        ),
    )

    /**
     * dpopToken is sent as the request's dpop field, next to the public key.
     */
    suspend fun generateAuthSession(
        dpopPublicKey: String,
        dpopToken: String,
    ): Result<Any?> = generateAuthSessionRequester.execute(
        input = DpopRequestParams(
            dpop = dpopToken,
            dpopPublicKey = dpopPublicKey,
        ),
    )

    /**
     * dpop and dpopToken are separate strings of the same type, so swapping them still compiles.
     */
    suspend fun generateOfflineTickets(
        dpop: String,
        dpopToken: String,
    ): Result<Any?> = generateOfflineTicketsRequester.execute(
        input = DpopBinding(
            dpop = dpop,
            dpopToken = dpopToken,
        ),
    )

    suspend fun generateTicket(
        dpop: String,
        dpopToken: String,
        authToken: String,
    ): Result<Any?> = generateTicketRequester.execute(
        input = DpopCredentials(
            dpop = dpop,
            dpopToken = dpopToken,
            authToken = authToken,
        ),
    )

    /**
     * The bare token string is the input, with no wrapper object.
     */
    suspend fun revokeToken(
        dpopToken: String,
    ): Result<Any?> = revokeTokenRequester.execute(
        input = dpopToken,
    )
}
