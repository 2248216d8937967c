/*
 * Lifecycle events a decor view provider reports to its listeners.
 */
package flex.feature.flexoverlaycontroller.decorviewprovider

enum class DecorViewLifecycle {
    ATTACH,
    DETACH
}
