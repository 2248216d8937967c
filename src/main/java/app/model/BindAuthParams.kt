package app.model

import app.error2.AuthType
import app.error2.StringPair

/** A DPoP key to bind: its public key (x, y), its type, and the token or DPoP proof that vouches for it. */
internal class BindAuthParams(
    val publicKey: StringPair,
    val keyType: AuthType,
    val payTicketToken: String?,
    val signature: String?,
)
