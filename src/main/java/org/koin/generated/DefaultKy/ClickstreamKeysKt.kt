/*
 * Passes the receiver plus a fixed suffix to StringCodec.sha256Hex and returns the result.
 */
package org.koin.generated.DefaultKy

fun String.clickstreamKey(): String {
    val digest = StringCodec.sha256Hex(this + "clickstream")
    return digest
}
