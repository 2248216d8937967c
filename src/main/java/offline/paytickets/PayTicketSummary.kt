package offline.paytickets

/**
 * Сводка сохранённой серии тикетов: мерчант, даты и количество
 * доступных непотраченных тикетов.
 */
class PayTicketSummary(
    val merchantId: String,
    /** Дата смерти, мс. */
    val expiresAtMs: Long,
    /** Дата создания, мс. */
    val generatedAtMs: Long,
    val availableCount: Int,
)
