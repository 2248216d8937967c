package app.cardmeta

import qp.h_2

/**
 * Sent as the cardmeta request body; prefix is its only field.
 */
@h_2
class CardMetaBody(
    val prefix: String
)
