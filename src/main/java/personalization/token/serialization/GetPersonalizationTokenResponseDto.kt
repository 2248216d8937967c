@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package personalization.token.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** The pay API's reply to a personalization token request: the user's token. */
@Serializable(PersonalizationTokenResponseSerializer::class)
class GetPersonalizationTokenResponseDto(val userToken: String) {
    // As the serializer builds it: bit 0 of seen is userToken, which is required.
    constructor(seen: Int, userToken: String?) : this(userToken.orEmpty()) {
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, PersonalizationTokenResponseSerializer.descriptor)
    }
}
