package encoding

import timemark.LongEncoder
import z85.TokenEncoder

class EncoderPair(
    @JvmField val timemarkEncoder: LongEncoder,
    @JvmField val z85Encoder: TokenEncoder
)
