/*
 * Holds the prefetch-on-navigation check; the default always returns false.
 */
package flex.feature.prefetch.document.action

internal class PrefetchOnNavigationFeature(val isEnabled: () -> Boolean) {
    companion object {
        val default get() = PrefetchOnNavigationFeature { false }
    }
}
