/*
 * Sends a serialized RadarRequest to the v2/geolocation endpoint and turns the HTTP reply into a
 * Result. The URL, with the API key as a query parameter, and the JSON headers are built once at
 * construction and reused by every call. getGeolocation encodes the request on the caller's
 * context. It then posts and decodes on Dispatchers.Default, mapping 200 and 204 to success,
 * listed error statuses to RadarApiResponseError cases, and any thrown exception to NetworkError.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.net.Uri
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import ru.alneria.sdk.Logger
import ru.alneria.sdk.Result
import ru.alneria.sdk.globalApplicationContext
import ru.alneria.sdk.positioning.radar.RadarApiHttpClient

internal class RadarGeolocationClient(
    apiKey: String,
    baseUrl: String,
    appId: String?,
    private val httpClient: RadarApiHttpClient
) {

    /**
     * When no app id is given, the package name of globalApplicationContext is read at
     * construction and used instead, so the X-App-Id header always has a value.
     */
    private val xAppId = appId ?: globalApplicationContext.packageName

    /**
     * For a base URL with path /api, the result ends in /api/v2/geolocation with the key appended
     * as an encoded query parameter.
     */
    private val url = Uri.parse(baseUrl).buildUpon()
        .appendPath("v2")
        .appendPath("geolocation")
        .appendQueryParameter("key", apiKey)
        .build().toString()

    private val headers = mapOf(
        "Content-Type" to "application/json",
        "Accept" to "application/json",
        "X-App-Id" to xAppId
    )

    /**
     * Only 200 and 204 give Success; every other status gives a Failure.
     */
    suspend fun getGeolocation(
        request: RadarRequest
    ): Result<RadarResponse, RadarApiResponseError> {
        // Encoding runs before the dispatcher switch and outside the try, so a serialization
        // failure throws to the caller instead of becoming NetworkError.
        val requestBody = Json.encodeToString(RadarRequest.serializer(), request)
        return withContext(Dispatchers.Default) {
            // The catch also covers decoding of the 200 and 400 bodies, so a malformed JSON reply
            // is reported as NetworkError.
            try {
                val response = httpClient.post(
                    url = url,
                    body = requestBody,
                    headers = headers
                )
                Logger.v("RADAR: ${response.code} received.")
                when (response.code) {
                    200 -> {
                        val payload = Json.decodeFromString(
                            deserializer = RadarResponse.serializer(),
                            string = response.body
                        )
                        Logger.v("RADAR message: ${payload.state}")
                        Result.Success(payload)
                    }
                    // A 204 has no body to decode, so a response built from a fixed state string
                    // and the code 204 is returned as success.
                    204 -> {
                        Logger.v("RADAR message: geoposition_is_not_located")
                        Result.Success(
                            RadarResponse(
                                "geoposition_is_not_located",
                                204
                            )
                        )
                    }
                    // The 400 body is decoded only to read the error description, which falls back
                    // to "Bad request" when absent.
                    400 -> {
                        val payload = Json.decodeFromString(
                            deserializer = RadarResponse.serializer(),
                            string = response.body
                        )
                        Logger.v("RADAR message: ${payload.error?.description ?: payload.state}")
                        Result.Failure(
                            RadarApiResponseError.BadRequest(
                                description = payload.error?.description ?: "Bad request"
                            )
                        )
                    }
                    429 -> {
                        Logger.w("RADAR message: failure: rate limit exceeded")
                        Result.Failure(
                            RadarApiResponseError.RateLimitExceeded
                        )
                    }
                    503 -> {
                        Logger.w("RADAR message: failure: service unavailable")
                        Result.Failure(
                            RadarApiResponseError.ServiceUnavailable
                        )
                    }
                    402 -> {
                        Logger.w("RADAR message: quota exceeded")
                        Result.Failure(
                            RadarApiResponseError.QuotaExceeded
                        )
                    }
                    403 -> {
                        Logger.w("RADAR message: invalid api key")
                        Result.Failure(
                            RadarApiResponseError.InvalidApiKey
                        )
                    }
                    else -> {
                        // Any other status, such as 401 or 500, keeps its code and raw body for
                        // the caller.
                        Logger.w("RADAR message: failure: unexpected error")
                        Result.Failure(
                            RadarApiResponseError.UnexpectedError(
                                code = response.code,
                                message = response.body
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.w("RADAR message: failure: unexpected network error")
                Result.Failure(RadarApiResponseError.NetworkError(e))
            }
        }
    }
}
