/*
 * Supplies the decor view that overlays should use, and lets callers subscribe to its lifecycle
 * events.
 */
package flex.feature.flexoverlaycontroller.decorviewprovider

import android.view.ViewGroup

interface DecorViewProvider {

    val currentDecorView: ViewGroup?

    fun addOnDecorViewLifecycleListener(listener: (DecorViewLifecycle) -> Unit)

    fun removeOnDecorViewLifecycleListener(listener: (DecorViewLifecycle) -> Unit)

}
