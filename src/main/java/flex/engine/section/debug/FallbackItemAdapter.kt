package flex.engine.section.debug

import ui.recycler.ViewTypeDelegate

import placeholder.PlaceholderAdapter

/**
 * Адаптер для элементов, у которых нет своего адаптера
 */
fun createFallbackItemAdapter(isDebug: Boolean): ViewTypeDelegate<*, *> {
    // Debug mode names the missing type. Otherwise PlaceholderAdapter stands in silently.
    if (isDebug) {
        return DebugMissingAdapterItemAdapter
    }
    return PlaceholderAdapter.INSTANCE
}
