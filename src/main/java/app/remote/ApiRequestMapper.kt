/*
 * Adapts bind-auth parameters to the bind endpoint. One step builds a BindRequest, one sends it
 * through the api expecting a PageConfig, and one maps that PageConfig to a Token.
 */
package app.remote

import app.config2.PageConfig
import app.integration.ApiAdapterBase
import app.model.BindAuthParams
import app.model.Token
import app.network.EmptyApi
import dpop.bind.request.BindAuthRequestDto
import dpop.bind.request.BindRequest
import dpop.bind.request.PublicKeyDto

internal class ApiRequestMapper(
    val api: EmptyApi
) : ApiAdapterBase<BindAuthParams, BindRequest, PageConfig, Token>() {

    override fun createRequest(params: BindAuthParams): BindRequest {
        // The request carries the key type's key, the public key's x and y coordinates, the
        // pay-ticket token and the signature, in the order the DTO constructors take them.
        return BindRequest(
            BindAuthRequestDto(
                params.keyType.key,
                PublicKeyDto(
                    params.publicKey.x,
                    params.publicKey.y,
                ),
            ),
            params.payTicketToken,
            params.signature,
        )
    }

    override suspend fun execute(request: BindRequest): Result<PageConfig> {
        return api.request(request, PageConfig::class)
    }

    /**
     * The token value is read from the response's subtitle (offline_public_key).
     */
    override fun mapResponse(response: PageConfig): Token {
        return Token(response.subtitle)
    }
}
