package app.network

import app.flow.HttpMethod
import app.flow.RequestFlags
import okhttp3.RequestBody

/**
 * A pay API request written in Kotlin: its method, its name (path), the endpoint it goes to
 * (baseUrl), its headers and body. The flags callback may turn retrying off, as Request2's does.
 */
abstract class Request(configure: ((RequestFlags) -> Unit)?) {
    val flags = RequestFlags().apply {
        retryable = true
        configure?.invoke(this)
    }

    abstract val method: HttpMethod

    abstract val path: String

    open val baseUrl: String? = null

    open val headers: Map<String, String> get() = emptyMap()

    open fun body(): RequestBody? = null
}
