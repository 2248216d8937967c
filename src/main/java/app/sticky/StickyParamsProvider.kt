package app.sticky

/** An item that may stick to the list's edges: its sticky params. */
interface StickyParamsProvider {
    // Null: not sticky.
    val stickyParams: StickyParams?
}
