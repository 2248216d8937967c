/*
 * A tree of context values in which strings, lists and string-keyed maps can nest, each rendered
 * recursively by toString.
 */
package flex.logger

sealed interface LogContextValue {
    data class StringValue(val value: String) : LogContextValue {
        override fun toString() = value
    }
    data class ListValue(val value: List<LogContextValue>) : LogContextValue {
        override fun toString() = value.joinToString(separator = SEMICOLON_SEPARATOR)
    }
    data class MapValue(val value: Map<String, LogContextValue>) : LogContextValue {
        /**
         * For example, k→"v" and n→list("a","b") print as "[k: v, n: a; b]", since the entries are
         * joined with ", ".
         */
        override fun toString() = value
            .map { (key, value) -> "$key: $value" }
            .joinToString(prefix = "[", postfix = "]")
    }
    companion object {
        const val SEMICOLON_SEPARATOR = "; "
    }
}
