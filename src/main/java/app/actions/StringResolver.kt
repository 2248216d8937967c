package app.actions

interface StringResolver {
    /**
     * Resolves [expression] (a div expression such as `@{name}`, or plain text) to a string; a
     * failure comes back as a failed Result.
     */
    fun resolveString(expression: String, fallback: String?): Result<String>
}
