package org.koin.generated.DefaultKy

// The SDK passes its hidden strings through these decoders; they are pass-throughs here, so the
// text stays as the code holds it.

fun String.decodeCached(): String = this

fun String.decodeBase64(): String = this

object DecodeCodec {
    fun decodeCached(src: String): String = src
}
