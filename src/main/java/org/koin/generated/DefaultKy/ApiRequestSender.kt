/*
 * Builds an OkHttp request from a URL or path, a method, an optional raw body and a caller lambda
 * that edits the builder, then enqueues it and suspends until the continuation handed to
 * ResponseCallback is resumed. If enqueuing throws an IOException, the coroutine resumes with an
 * ErrorMessageHolder instead of throwing.
 */
package org.koin.generated.DefaultKy

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.UUID

class ApiRequestSender(
  val okConnector: CoroutineScopes,
) {
  suspend fun sendRequest(
    responseType: KClass<*>,
    path: String?,
    url: String?,
    httpMethod: HttpMethod,
    addParams: (Request.Builder) -> Unit,
    body: String?
  ): Any? {
    // An explicit url wins; otherwise EndpointConfig resolves the path, and a null path is passed
    // as an empty string.
    val sid = url ?: EndpointConfig.buildUrl(path ?: "")
    val builder = Request.Builder()

    val method: String =
      when (httpMethod) {
        HttpMethod.GET -> "GET"
        HttpMethod.POST -> "POST"
      }

    val requestBody: RequestBody? = when (httpMethod) {
      HttpMethod.GET -> null
      HttpMethod.POST -> {
        if (body != null) {
          body.toRequestBody(null)
        } else {
          val json =
            body?.let { GsonParserKt.serialize(it, it::class) } ?: ""

          json.toRequestBody(null)
        }
      }
    }
    builder.method(method, requestBody)
    // The lambda runs before the fixed headers below, so header() replaces any same-named header
    // it set.
    addParams.invoke(builder)
    val uuid = UUID.randomUUID().toString()
    // A UUID's 36-character text minus its four dashes gives a 32-character hex id.
    builder.header("RqUID", uuid.replace("-", ""))
    builder.header("LogUid", sdkService<AuthSession3>().sessionId)
    builder.header("Process-ID", sdkService<AuthSession3>().sessionId)

    builder.header("Accept", "application/json")
    builder.header("Content-Type", "application/json")
    builder.header("Accept-Charset", "UTF-8")
    builder.url(sid)

    val request = builder.build()

    val client = okConnector.lazyClient.value

    return suspendCoroutine<Any> { continuation ->
      val statusCode = Ref.IntRef()
      // Minus one stands for no HTTP status yet; it is the code reported if enqueue throws.
      statusCode.element = -1
      val response = Ref.ObjectRef<Response?>()
      try {
        (client as OkHttpClients).client.newCall(request)
          .enqueue(ResponseCallback(continuation, statusCode, response, responseType))
      } catch (e: IOException) {
        continuation.resume(ErrorMessageHolder(statusCode.element, e.message ?: "Error message was empty"))
      } finally {
        response.element?.body?.close()
      }
    }
  }
}
