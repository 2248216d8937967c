package merchant

/** The merchant's name as shown to the user. */
data class MerchantName(
    val value: String
)
