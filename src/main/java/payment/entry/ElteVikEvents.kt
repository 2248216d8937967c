package payment.entry

/** The offline ticket sync's fixed product events. */
object ElteVikEvents {
    val BIND_STARTED = AnalyticsEvent("OfflineTickets_Bind_Started")
}
