package app.remote

import app.integration.ApiAdapterBase
import app.model.BindAuthParams
import app.model.Token
import app.network.EmptyApi
import dpop.bind.request.BindAuthRequestDto
import dpop.bind.request.BindRequest
import dpop.bind.request.BindResponseDto
import dpop.bind.request.PublicKeyDto

internal class ApiRequestMapper(
    val api: EmptyApi
) : ApiAdapterBase<BindAuthParams, BindRequest, BindResponseDto, Token>() {

    override fun createRequest(params: BindAuthParams): BindRequest {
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

    override suspend fun execute(request: BindRequest): Result<BindResponseDto> {
        return api.request(request, BindResponseDto::class)
    }

    override fun mapResponse(response: BindResponseDto): Token {
        return Token(response.token)
    }
}
