package app.remote

import app.adapter.ApiAdapterBase
import app.api.Api
import app.config2.PageConfig
import app.model.BindAuthParams
import app.model.Token
import dpop.bind.request.BindAuthRequestDto
import dpop.bind.request.BindRequestDto
import dpop.bind.request.PublicKeyDto

class ApiRequestMapper(
    val api: Api
) : ApiAdapterBase<BindAuthParams, PageConfig, Token>(8) {

    /**
     * Wraps the key pair as PublicKeyDto(first, second) inside the bind request, next to the
     * client and device ids.
     */
    override fun toRequest(request: BindAuthParams): Any? {
        return BindRequestDto(
            request.clientId,
            request.deviceId,
            BindAuthRequestDto(
                request.algorithm.value(),
                PublicKeyDto(
                    request.publicKey.first,
                    request.publicKey.second,
                ),
            )
        )
    }

    /**
     * Expects the value built by toRequest; any other type fails the cast.
     */
    override suspend fun execute(request: Any?): Any? {
        return api.post(request as BindRequestDto, PageConfig::class)
    }

    /**
     * The token value is read from the response's subtitle.
     */
    override fun toResponse(o: Any?): Any? {
        return Token((o as PageConfig).subtitle)
    }
}
