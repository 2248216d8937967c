package oauthauth

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.di.BoundFunction
import app.quickpay2.QuickPayDelegate
import java.util.concurrent.CancellationException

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
                (target as BoundFunction).invoke(owner as FragmentActivity)
                super.onDestroy(owner)
            }
            else -> {
                // Detaches first, so this lifecycle sends no more callbacks whether or not this
                // observer still owns the pending state.
                owner.lifecycle.removeObserver(this)
                val delegate = target as QuickPayDelegate

                // Identity check, so an observer that has been replaced clears nothing and
                // releases no launcher.
                if (delegate.pendingState?.observer === this) {
                    delegate.pendingState = null

                    val manager = delegate.authorizationManager
                    manager.logger.debug("AuthorizationManager.releaseAuthLauncher")

                    manager.authLauncher?.let { it.launcher.b() }
                    // Cleared after the launcher is released, so later calls see no launcher.
                    manager.authLauncher = null

                    // A pending auth request, if there is one, is given a CancellationException.
                    manager.pendingAuthRequest?.z(
                        CancellationException("auth launcher released"),
                    )
                }
            }
        }
    }
}
