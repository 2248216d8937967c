package app.order2

/**
 * Feeds the repository's order updates into a CachedTickets collector using this manager and the
 * timeout.
 */
internal suspend fun PaymentProcessManager.collectOrders(timeout: Long) {
    repository.orderUpdates.collect(CachedTickets(this, timeout))
}
