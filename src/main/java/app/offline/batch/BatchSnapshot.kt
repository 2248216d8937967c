/*
 * Holds a batch's fallback and valid tickets, and whether its offline public key is missing.
 */
package app.offline.batch

internal data class BatchSnapshot(
    val fallbackTickets: List<String>,
    val isOfflinePublicKeyMissing: Boolean,
    val validTickets: List<String>?,
)
