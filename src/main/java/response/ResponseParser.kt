package response

import java.io.InputStream
import network.mapi.model.MapiRequestDetails

/** Reads a response's body, with its headers (and its request's details), into a [T]. */
interface ResponseParser<T> {
    fun parse(headers: Map<String, String>, body: InputStream): T

    fun parse(headers: Map<String, String>, body: InputStream, requestDetails: MapiRequestDetails): T
}
