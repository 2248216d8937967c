/*
 * Holds one LongEncoder and one TokenEncoder as read-only fields, exposed directly to Java
 * callers.
 */
package encoding

import timemark.LongEncoder
import z85.TokenEncoder

class EncoderPair(
    @JvmField val timestampEncoder: LongEncoder,
    @JvmField val tokenEncoder: TokenEncoder
)
