/*
 * Pairs a payload, which may be null, with a header map; both are fixed once the object is
 * constructed.
 */
package org.koin.generated.DefaultKy

public class RequestWithHeaders : AbstractMarker {

    public val payload: Any?
    public val headers: Map<String, String>

    public constructor(payload: Any?, headers: Map<String, String>) : super() {
        this.payload = payload
        this.headers = headers
    }
}
