package org.koin.generated.DefaultKy

import An.k_2

import Lp.h_2

import Rn.d_2

import java.io.IOException
import java.nio.charset.StandardCharsets

import kotlin.jvm.internal.Ref

import xn.B_2
import xn.w_2

import yp.D_2
import yp.e_2
import yp.f_2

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
        statusCode.element = response.d
        val message = response.c
        if (response.b()) {
            val body = response.g
            if (body != null) {
                val source = body.d()
                if (source != null) {
                    source.C(Long.MAX_VALUE)
                    var buffer: h_2 = source.e()
                    // The header match ignores case, and a missing header leaves the body
                    // undecoded.
                    if ("gzip".equals(other =
                            response.f.e("Content-Encoding"),
                            ignoreCase = true
                        )
                    ) {
                        // Replace the raw body with its decompressed content
                        Lp.q_2(buffer).use { gzip ->
                            buffer = h_2()
                            buffer.N(gzip)
                        }
                    }
                    // Uses the charset from the body's content type, and UTF-8 when none is given.
                    val charset =
                        body.c()?.a(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    val bodyString =
                        buffer.B(buffer.b, charset).toString()
                    val parsed = bodyString.deserialize(clazz)
                    // A body that cannot be deserialized is reported like an HTTP error, with the
                    // response's status code and message.
                    if (parsed == null) {
                        val code: Int = statusCode.element
                        response.f.e("x-elk-error-code")
                        continuation.resumeWith(Result.success(ErrorMessageHolder(code, message)))
                        return
                    }
                    // The body is closed only after a successful parse.
                    responseRef.element?.g?.close()
                    val headers =
                        if (responseRef.element != null) B_2.n(responseRef.element!!.f) else w_2.a
                    continuation.resumeWith(Result.success(SuccessResult(parsed, headers)))
                }
            }
        } else {
            val code: Int = statusCode.element
            response.f.e("x-elk-error-code")
            continuation.resumeWith(Result.success(ErrorMessageHolder(code, message)))
        }
    }
}
