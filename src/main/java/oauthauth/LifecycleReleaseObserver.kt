package oauthauth

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.quickpay2.QuickPayDelegate
import logging.Log2

/**
 * On destroy, kind 0 invokes the bound callback with the owner activity; any other kind
 * detaches itself and, if it is still the delegate's registered observer, releases the auth launcher.
 */
class LifecycleReleaseObserver(
    val target: Any,
    val kind: Int,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (FragmentActivity) -> Unit).invoke(owner as FragmentActivity)
                super.onDestroy(owner)
            }
            else -> {
                // Detaches first, so this lifecycle sends no more callbacks whether or not this
                // observer still owns the pending state.
                owner.lifecycle.removeObserver(this)
                val delegate = target as QuickPayDelegate

                // Identity check, so an observer that has been replaced clears nothing and
                // releases no launcher.
                // The pending state is the (lifecycle, observer) pair the launcher bound.
                if (delegate.pendingState?.second === this) {
                    delegate.pendingState = null

                    val manager = delegate.authorizationManager
                    Log2.d("AuthorizationManager.releaseAuthLauncher")

                    manager.authLauncher?.unregister()
                    // Cleared after the launcher is released, so later calls see no launcher.
                    manager.authLauncher = null
                }
            }
        }
    }
}
