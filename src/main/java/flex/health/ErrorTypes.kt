package flex.health

/** The error types the flex logs report, by their name in the logs. */
enum class ErrorTypes(val type: String) {
    EVSANIX_DIVDATA_DECODING_ERROR("evsanix_divdata_decoding_error"),
}
