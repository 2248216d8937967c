/*
 * Caches the latest window insets of a container view and notifies listeners when they change. On
 * attach, it seeds the cache from the root insets and installs an apply-insets listener that
 * records each dispatch and passes it on unconsumed. detachFromContainer removes both hooks, and
 * onConfigurationChanged refreshes the cache.
 */
package flex.utils.android

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class WindowInsetsProvider {

    private var _value: WindowInsetsCompat? = null
    private val listeners: MutableList<Listener> = arrayListOf()
    private val containerAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(container: View) {
            updateValue(ViewCompat.getRootWindowInsets(container))
            ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets -> keepInsets(this@WindowInsetsProvider, view, insets) ?: insets }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // noop
        }

        private fun keepInsets(
            provider: WindowInsetsProvider,
            view: View,
            insets: WindowInsetsCompat?,
        ): WindowInsetsCompat? {
            provider.updateValue(insets)
            return insets
        }
    }

    /**
     * Listeners fire only when the insets change to a non-null value; a null clears the cache
     * silently, and equal insets are ignored.
     */
    private fun updateValue(insets: WindowInsetsCompat?) {
        if (_value != insets) {
            _value = insets
            insets?.let {
                for (listener in listeners) {
                    listener.onWindowInsetsChanged(it)
                }
            }
        }
    }

    fun addOnWindowInsetsChangedListener(listener: Listener) {
        listeners += listener
    }

    fun attachToContainer(container: View) {
        container.addOnAttachStateChangeListener(containerAttachListener)
        // An already attached view gets no attach callback, so the setup runs at once.
        if (container.isAttachedToWindow) {
            containerAttachListener.onViewAttachedToWindow(container)
        }
    }

    fun detachFromContainer(container: View) {
        container.removeOnAttachStateChangeListener(containerAttachListener)
        ViewCompat.setOnApplyWindowInsetsListener(container, null)
    }

    fun getValue(): WindowInsetsCompat? = _value

    fun onConfigurationChanged(container: View) {
        // The posted read runs after pending UI work, while requestApplyInsets triggers a fresh
        // dispatch that the apply listener also records.
        container.post {
            this@WindowInsetsProvider.updateValue(ViewCompat.getRootWindowInsets(container))
        }
        ViewCompat.requestApplyInsets(container)
    }

    fun removeOnWindowInsetsChangedListener(listener: Listener) {
        listeners -= listener
    }

    interface Listener {
        fun onWindowInsetsChanged(insets: WindowInsetsCompat)
    }
}
