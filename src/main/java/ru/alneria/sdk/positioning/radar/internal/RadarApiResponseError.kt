/*
 * Lists the ways a geolocation call can fail. Fixed outcomes are singletons, while a bad request,
 * an unexpected status or a thrown exception carries its description, code and body, or the cause.
 */
package ru.alneria.sdk.positioning.radar.internal

internal sealed class RadarApiResponseError {

    data class BadRequest(val description: String) : RadarApiResponseError()
    object InvalidApiKey : RadarApiResponseError()
    object QuotaExceeded : RadarApiResponseError()
    object RateLimitExceeded : RadarApiResponseError()
    object ServiceUnavailable : RadarApiResponseError()
    data class UnexpectedError(val code: Int, val message: String?) : RadarApiResponseError()
    data class NetworkError(val throwable: Throwable) : RadarApiResponseError()
}
