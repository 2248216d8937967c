/*
 * Acts as an equality key for requests: two keys are equal when their gateway ids match and their
 * request bodies are equal.
 */
package app.request3

import merchant.MerchantDataHolder
import http.FormBody

class RequestKey(
    val gateway: MerchantDataHolder,
    val request: FormBody,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestKey) return false
        if (gateway.id != other.gateway.id) return false

        return request == other.request
    }

    override fun hashCode(): Int {
        // The hash ignores the gateway id, so keys for different gateways with the same parameters
        // share a hash.
        return request.parameters.hashCode()
    }
}
