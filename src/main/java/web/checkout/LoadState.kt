package web.checkout

/** The checkout page's load state. */
interface LoadState

/** Set when a page finishes loading with no main-frame error. */
internal object Loading : LoadState
