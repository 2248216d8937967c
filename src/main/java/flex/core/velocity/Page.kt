package flex.core.velocity

/**
 * The page name.
 */
@JvmInline internal value class Page(val page: String)
