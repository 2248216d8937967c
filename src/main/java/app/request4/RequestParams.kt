package app.request4

/** The query params a request adds, built at each call. */
interface RequestParams {
    fun params(): Map<String, String>
}
