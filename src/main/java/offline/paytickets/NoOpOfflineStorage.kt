/*
 * Stands in for offline ticket storage where nothing is persisted: writes are dropped, reads come
 * back empty, hasUsedTickets is always false, getGeneration stays 0 and setPublicKey always
 * reports false.
 */
package offline.paytickets

/**
 * Хранилище-заглушка.
 *
 * Все операции — no-op,
 * [get] и [getPublicKey] всегда возвращают `null`.
 */
object NoOpOfflineStorage : OfflinePayTicketStorage {
    override fun saveTickets(tickets: OfflinePayTickets) = Unit
    override fun get(): OfflinePayTickets? = null
    override fun getPublicKey(): String? = null
    override fun clear() = Unit
    override fun getGeneration(): Int = 0
    override fun setPublicKey(generation: Int, offlinePublicKey: String) = false
    override fun markTicketUsed(ticketId: String) = Unit
    override fun hasUsedTickets(): Boolean = false
    override fun loadSummary(): PayTicketSummary? = null
    override fun removeAll() = Unit
}
