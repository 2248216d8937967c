package r5

/** An analytics event by name, as the redirect flow stores it. */
data class BatchResult(val event: String)
