@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.session

import auth.session.serialization.GenerateAuthSessionResponseSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** An auth session: its token and when it expires (seconds since the epoch). */
@Serializable(with = GenerateAuthSessionResponseSerializer::class)
class GenerateAuthSessionResponse(
    val expiresAt: Long,
    val sessionToken: String,
) {
    // As the serializer builds it: bits 0 and 1 of seen are expires_at and session_token, both required.
    constructor(expiresAt: Long, sessionToken: String?, seen: Int) : this(expiresAt, sessionToken.orEmpty()) {
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, GenerateAuthSessionResponseSerializer.descriptor)
    }
}
