package app.cardmeta

import kotlinx.serialization.Serializable as h_2

/**
 * Sent as the cardmeta request body; prefix is its only field.
 */
@h_2
class CardMetaBody(
    val prefix: String
)
