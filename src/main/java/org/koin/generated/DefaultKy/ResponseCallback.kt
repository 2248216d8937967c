/*
 * Bridges an OkHttp asynchronous call to a suspended continuation, which is always resumed with
 * Result.success. The result holds either an ErrorMessageHolder or a SuccessResult. The status
 * code and the Response go into Ref holders owned by the caller. On a successful response the
 * whole body is buffered and gunzipped when marked as gzip. It is then decoded with its declared
 * charset and deserialized into clazz.
 */
package org.koin.generated.DefaultKy

import kotlin.coroutines.Continuation

import okio.Buffer

import kotlin.reflect.KClass

import java.io.IOException
import java.nio.charset.StandardCharsets

import kotlin.jvm.internal.Ref

import okhttp3.Response
import okhttp3.Call
import okhttp3.Callback

class ResponseCallback(
    val continuation: Continuation<Any>,
    val statusCode: Ref.IntRef,
    val responseRef: Ref.ObjectRef<Response?>,
    val clazz: KClass<*>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // No response arrived, so statusCode keeps whatever the caller put there; a null exception
        // message is replaced by fixed text.
        continuation.resumeWith(Result.success(ErrorMessageHolder(statusCode.element, e.message ?: "Error message was empty")))
    }

    override fun onResponse(call: Call, response: Response) {
        // Stored first so the caller can inspect the raw response after resuming.
        responseRef.element = response
        statusCode.element = response.code
        val message = response.message
        if (response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val source = body.source()
                if (source != null) {
                    // Asking for Long.MAX_VALUE bytes makes the source read the whole body into
                    // its buffer.
                    source.request(Long.MAX_VALUE)
                    var buffer: Buffer = source.buffer
                    // The comparison is null-safe: a missing header gives false, and "GZIP"
                    // matches.
                    if ("gzip".equals(other =
                            response.headers["Content-Encoding"],
                            ignoreCase = true
                        )
                    ) {
                        // Replace the raw body with its decompressed content
                        okio.GzipSource(buffer).use { gzip ->
                            buffer = Buffer()
                            buffer.writeAll(gzip)
                        }
                    }
                    // For example, Content-Type "application/json; charset=ISO-8859-1" decodes as
                    // ISO-8859-1; no charset means UTF-8.
                    val charset =
                        body.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    val bodyString =
                        buffer.readString(buffer.size, charset).toString()
                    val parsed = GsonParserKt.deserialize(bodyString, clazz)
                    // A body that fails to deserialize is reported like an HTTP error, for example
                    // code 200 with reason "OK".
                    if (parsed == null) {
                        response.body?.close()
                        val code: Int = statusCode.element
                        response.headers["x-elk-error-code"]
                        continuation.resumeWith(Result.success(ErrorMessageHolder(code, message)))
                        return
                    }
                    // The same response stored earlier; its body is closed before resuming.
                    responseRef.element?.body?.close()
                    val headers =
                        if (responseRef.element != null) responseRef.element!!.headers.toMap() else emptyMap()
                    continuation.resumeWith(Result.success(SuccessResult(parsed, headers)))
                }
            }
        } else {
            // A non-2xx status, for example 404, resumes with that code and the reason phrase,
            // without reading the body.
            response.body?.close()
            val code: Int = statusCode.element
            response.headers["x-elk-error-code"]
            continuation.resumeWith(Result.success(ErrorMessageHolder(code, message)))
        }
    }
}
