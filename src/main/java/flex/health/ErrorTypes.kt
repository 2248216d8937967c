package flex.health

/** The error types the flex logs report, by their name in the logs. */
enum class ErrorTypes(val type: String) {
    EVSANIX_DIVDATA_DECODING_ERROR("evsanix_divdata_decoding_error"),
    PREFETCH_DOCUMENT_ACTION_EXECUTION_FAILED("prefetch_document_action_execution_failed"),
    DEFERRED_DECODED_ACTION_EXECUTION_FAILED("deferred_decoded_action_execution_failed"),
    DEFERRED_DECODING_ACTION_EXECUTION_FAILED("deferred_decoding_action_execution_failed"),
    INVALIDATE_CACHE_FAILED("invalidate_cache_failed"),
    ASYNC_CACHE_FAILED("async_cache_failed"),
    CACHE_DISK_CLEAR_FAILED("cache_disk_clear_failed"),
    EVSANIX_SCAFFOLD_UPDATE_FAILED("evsanix_scaffold_update_failed"),
}
