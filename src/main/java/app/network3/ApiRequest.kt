/*
 * Turns RequestParams into RequestData, sends it through the ApiClient expecting a FormBody, and
 * turns that body into the result with ValueConverter. Query, form and header values each pass
 * through the FlexDtoConverter first, and any failed conversion is thrown out of buildRequest.
 */
package app.network3

import app.base.ApiAdapterBase
import app.flex2.FlexDtoConverter
import app.model.FormBody
import app.network.ApiClient
import app.util.ValueConverter
import java.net.URLEncoder
import logging.RequestParams

class ApiRequest(val api: ApiClient, val dtoHandler: FlexDtoConverter) :
    ApiAdapterBase<RequestParams, RequestData, FormBody, Any?>(8) {

    override fun buildRequest(params: RequestParams): RequestData {
        // Query values are URL-encoded; form values are passed as they are
        val queryParams = params.queryParams
        val query = if (queryParams != null) {
            val queryPairs: MutableList<Pair<String, String>> = mutableListOf()
            for ((key, value) in queryParams) {
                // Null query values skip convertNode, and any entry whose converted text is null
                // is left out of the map.
                val converted = if (value != null) dtoHandler.convertNode(value).getOrThrow() else null
                val text = ValueConverter.toStringValue(converted)
                if (text != null) {
                    // Encoding runs on the final string text, so URLEncoder's form encoding turns
                    // a space into '+'.
                    val encoded = URLEncoder.encode(text, "UTF-8")
                    queryPairs.add(Pair(key, encoded))
                }
            }
            queryPairs.toMap()
        } else null

        val formParams = params.formParams
        val form = if (formParams != null) {
            val formPairs: MutableList<Pair<String, String>> = mutableListOf()
            for ((key, value) in formParams) {
                val converted = dtoHandler.convertNode(value).getOrThrow()
                val text = ValueConverter.toStringValue(converted)
                if (text != null) formPairs.add(Pair(key, text))
            }
            formPairs.toMap()
        } else null
        // Headers are converted as one value rather than entry by entry, and a failure throws like
        // the other conversions.
        val headers = dtoHandler.toSerializable(params.headers).getOrThrow()
        return RequestData(
            params.path,
            params.method,
            params.url,
            headers as Map<String, Any?>,
            form,
            query
        )
    }

    override suspend fun execute(request: RequestData): Result<FormBody> {
        return performRequest(request)
    }

    override fun parseResponse(response: FormBody): Any {
        return ValueConverter.convertResponse(response)
    }

    /**
     * execute routes here, and the body is always requested as FormBody, the type parseResponse
     * takes.
     */
    suspend fun performRequest(request: RequestData): Result<FormBody> {
        return api.send(request, FormBody::class)
    }
}
