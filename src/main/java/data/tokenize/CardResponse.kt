package data.tokenize

import kotlinx.serialization.Serializable

/** The tokenize reply: the tokenized card and the request's id. */
@Serializable
internal class CardResponse(val data: TokenizeResult, val requestId: String)

/** A tokenized card: its payment method data and, when the card asks for it, its secure data. */
@Serializable(with = TokenizeResultSerializer::class)
class TokenizeResult(val pmd: String, val psd: String? = null)
