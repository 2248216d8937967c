package offline.paytickets

/**
 * Where the offline pay tickets of the current session are kept, with the offline public key of
 * that session (its generation counts the sessions).
 */
interface OfflinePayTicketStorage {
    fun saveTickets(tickets: OfflinePayTickets)
    fun get(): OfflinePayTickets?
    fun getPublicKey(): String?
    fun clear()
    fun getGeneration(): Int
    fun setPublicKey(generation: Int, offlinePublicKey: String): Boolean
    fun markTicketUsed(ticketId: String)
    fun hasUsedTickets(): Boolean
    fun loadSummary(): PayTicketSummary?
    fun removeAll()
}
