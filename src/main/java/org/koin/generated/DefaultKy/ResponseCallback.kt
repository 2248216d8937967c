package org.koin.generated.DefaultKy

import kotlin.coroutines.Continuation as k_2

import okio.Buffer as h_2

import kotlin.reflect.KClass as d_2

import java.io.IOException
import java.nio.charset.StandardCharsets

import kotlin.jvm.internal.Ref

import okhttp3.Response as D_2
import okhttp3.Call as e_2
import okhttp3.Callback as f_2

class ResponseCallback(
    val continuation: k_2<Any>,
    val statusCode: Ref.IntRef,
    val responseRef: Ref.ObjectRef<D_2?>,
    val clazz: d_2<*>
) : f_2 {
    override fun onFailure(call: e_2, e: IOException) {
        // Network failures still resume successfully with an ErrorMessageHolder, so callers never
        // receive an exception; the status code is whatever was last recorded.
        continuation.resumeWith(Result.success(ErrorMessageHolder(statusCode.element, e.message ?: "Error message was empty")))
    }

    override fun onResponse(call: e_2, response: D_2) {
        // Stored before any branch so error results also carry the real status code and response.
        responseRef.element = response
        statusCode.element = response.code
        val message = response.message
        if (response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val source = body.source()
                if (source != null) {
                    source.request(Long.MAX_VALUE)
                    var buffer: h_2 = source.buffer
                    // The header match ignores case, and a missing header leaves the body
                    // undecoded.
                    if ("gzip".equals(other =
                            response.headers["Content-Encoding"],
                            ignoreCase = true
                        )
                    ) {
                        // Replace the raw body with its decompressed content
                        okio.GzipSource(buffer).use { gzip ->
                            buffer = h_2()
                            buffer.writeAll(gzip)
                        }
                    }
                    // Uses the charset from the body's content type, and UTF-8 when none is given.
                    val charset =
                        body.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    val bodyString =
                        buffer.readString(buffer.size, charset).toString()
                    val parsed = GsonParserKt.deserialize(bodyString, clazz)
                    // A body that cannot be deserialized is reported like an HTTP error, with the
                    // response's status code and message.
                    if (parsed == null) {
                        response.body?.close()
                        val code: Int = statusCode.element
                        response.headers["x-elk-error-code"]
                        continuation.resumeWith(Result.success(ErrorMessageHolder(code, message)))
                        return
                    }
                    // The body is closed only after a successful parse.
                    responseRef.element?.body?.close()
                    val headers =
                        if (responseRef.element != null) responseRef.element!!.headers.toMap() else emptyMap()
                    continuation.resumeWith(Result.success(SuccessResult(parsed, headers)))
                }
            }
        } else {
            response.body?.close()
            val code: Int = statusCode.element
            response.headers["x-elk-error-code"]
            continuation.resumeWith(Result.success(ErrorMessageHolder(code, message)))
        }
    }
}
