package transaction

/**
 * A quick pay order's status as the pay API gives it (an active order's, an order status reply's):
 * pending while the payment goes on, then succeeded or failed.
 */
enum class TransactionStatus {
    PENDING,
    SUCCESS,
    FAILED;

    /** The name the pay API and the widgets' variable use. */
    fun value(): String = name

    companion object {
        /** The status of that name; null for one the SDK does not know. */
        fun parse(value: String): TransactionStatus? = entries.firstOrNull { it.name == value }
    }
}
