/*
 * Supplies the hooks of ApiUseCase for getting a barcode: TokenizationParams become an
 * InitVerificationRequest, the request goes through api expecting BarcodeGenerateResponse, and
 * only the barcode is kept.
 */
package barcode.usecase

import api.barcode.BarcodeGenerateResponse
import api.base.EmptyApi
import api.verification.CurrencyHolder
import api.verification.InitVerificationRequest
import payment.tokenization.TokenizationParams
import usecase.base.ApiUseCase

class BarcodeGenerateUseCase(val api: EmptyApi) : ApiUseCase<TokenizationParams, InitVerificationRequest, BarcodeGenerateResponse, Barcode>() {

    override fun createRequest(params: TokenizationParams): InitVerificationRequest {
        // All tokenization params travel wrapped in a CurrencyHolder.
        return InitVerificationRequest(CurrencyHolder(params))
    }

    override suspend fun sendRequest(request: InitVerificationRequest): Result<BarcodeGenerateResponse> {
        return this.api.call(request, BarcodeGenerateResponse::class)
    }

    override fun extractResult(response: BarcodeGenerateResponse): Barcode {
        return response.barcode
    }
}
