package widget

/** Whether a widget load refreshes the BST first: never, when it is due, or always (after a 401). */
enum class BstRefreshPolicy { SKIP, IF_NEEDED, FORCE }
