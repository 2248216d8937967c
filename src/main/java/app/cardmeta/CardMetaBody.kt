/*
 * Serializable JSON payload carrying one prefix string for card-metadata requests.
 */
package app.cardmeta

import kotlinx.serialization.Serializable

@Serializable
class CardMetaBody(
    val prefix: String
)
