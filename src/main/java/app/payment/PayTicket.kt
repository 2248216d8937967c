package app.payment

/** A pay ticket: its number (the payment session id), its lifetime in ms, and the signed QR string (CPQR). */
class PayTicket(
    val ticketNumber: String,
    val generatedAt: Long,
    val signature: String?,
)
