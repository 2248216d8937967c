package app.auth.oauth

/** An analytics event: its type and its string parameters. */
interface ProductEvent {
    val type: String
    val params: Map<String, String?>
}
