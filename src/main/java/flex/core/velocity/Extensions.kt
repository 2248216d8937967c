package flex.core.velocity

import java.util.concurrent.ConcurrentHashMap

/**
 * Returns the page number for [token] within [page], registering unseen tokens in order.
 * The first-page token resets the numbering of that page.
 */
internal fun ConcurrentHashMap<Page, ConcurrentHashMap<Token, Int>>.getPage(
    page: Page,
    token: Token?
): Int? {
    // Read before the reset below, so after a clear this still points at the emptied map.
    val tokens = this[page]
    if (token == Token(FIRST_PAGE_METRIC_KEY)) {
        this[page]?.clear()
    }
    return if (tokens != null) {
        when (token) {
            // A null token gives null only once the page exists.
            null -> null
            else -> {
                // Unseen tokens get size + 1. With first=1, tokens A then B get 2 and 3. First
                // again clears the map, so it gets 0 + 1 = 1.
                synchronized(tokens) {
                    tokens[token]
                        ?: (tokens.size + 1)
                            .also { this[page]?.put(token, it) }
                }
            }
        }
    } else {
        // A new page returns 1 for any token and registers only the first-page token.
        this[page] = ConcurrentHashMap<Token, Int>().also { it[Token(FIRST_PAGE_METRIC_KEY)] = 1 }
        1
    }
}

const val FIRST_PAGE_METRIC_KEY = "first"
