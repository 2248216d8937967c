/*
 * Serves two API calls chosen by the constructor flag type. A value of 0 sends a button-cashback
 * request built from a MerchantDataDto, and any other value sends a merchant public data request
 * built from a String. createRequest, execute and mapResponse each branch on the same flag, so
 * params, request and response must all fit that mode or the casts throw. Mode 0 yields the
 * cashback value or null; other modes yield a deduplicated CardType list.
 */
package app.payment.cards

import app.integration.ApiAdapterBase

import app.network.EmptyApi as Api

import app.cashback2.GetButtonCashbackRequest
import app.cashback2.GetButtonCashbackRequestBody
import app.cashback2.MerchantDataDto

import paymentmethods.PaymentMethod as CardType

import cashback.response.ButtonCashbackResponseDto

import sdk.merchant.MerchantPublicDataRequest
import sdk.merchant.response.MerchantPublicDataResponse


class CardRequestAdapter(
    private val apiRepository: Api,
    private val type: Int
) : ApiAdapterBase<Any, Any, Any, Any?>() {

    override fun createRequest(params: Any): Any {
        return if (type == 0) {
            GetButtonCashbackRequest(GetButtonCashbackRequestBody(params as MerchantDataDto))
        } else {
            MerchantPublicDataRequest(params as String)
        }
    }

    override suspend fun execute(request: Any): Result<Any> {
        return if (type == 0) {
            requestWithParams(request as GetButtonCashbackRequest)
        } else {
            requestCardTypes(request as MerchantPublicDataRequest)
        }
    }

    override fun mapResponse(response: Any): Any? {
        if (type == 0) {
            val typeId = (response as ButtonCashbackResponseDto).value
            // A blank value, whitespace only or empty, maps to null instead of being returned.
            if (typeId.isBlank()) return null
            return typeId
        } else {
            // Example: types ["SPLIT", "OTHER", "SPLIT_SBP"] map to [SPLIT, CARD, SPLIT], and
            // distinct() reduces that to [SPLIT, CARD] in first-seen order.
            val typeIds = (response as MerchantPublicDataResponse).types.map {
                when (it) {
                    "SPLIT", "SPLIT_SBP" -> CardType.SPLIT
                    else -> CardType.CARD
                }
            }
            return typeIds.distinct()
        }
    }

    private suspend fun requestWithParams(
        request: GetButtonCashbackRequest
    ): Result<ButtonCashbackResponseDto> {
        return apiRepository.request(request, ButtonCashbackResponseDto::class)
    }

    private suspend fun requestCardTypes(
        request: MerchantPublicDataRequest
    ): Result<MerchantPublicDataResponse> {
        return apiRepository.request(request, MerchantPublicDataResponse::class)
    }
}
