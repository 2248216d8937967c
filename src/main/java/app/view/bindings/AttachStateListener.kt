/*
 * Implements several unrelated view attach and detach reactions in one listener, picking the
 * reaction by the integer kind and casting target and payload to the types that kind expects.
 * Kinds 0 and 4 and the sidecar case remove themselves when attached, while kind 2 does so only
 * once a lifecycle owner is found. Kind 1 adds a visibility listener on attach and removes it on
 * detach, and kind 3 acts only on detach. The secondary constructor builds the sidecar case with
 * kind 5.
 */
package app.view.bindings

import android.app.Activity
import android.view.View
import androidx.compose.runtime.t0_2
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.yandex.div.core.view2.Div2View
import diagnostics.Logger
import disposables.Disposable
import io.flutter.plugin.platform.A_2
import io.flutter.plugin.platform.z_2
import java.lang.ref.WeakReference
import kotlin.jvm.internal.y_2
import v4.SidecarCompat
import viewhost.Validators
import viewhost.ViewHost

internal class AttachStateListener(private val kind: Int, private val target: Any?, private val payload: Any?) : View.OnAttachStateChangeListener {
    private fun handleSidecarAttach(view: View) {
        view.removeOnAttachStateChangeListener(this)
        // The activity is held weakly; if it is gone or its window has no token yet the method
        // returns, and since the listener was already removed it does not try again.
        val activity = (this.payload as WeakReference<Activity>).get()
        val windowToken = activity?.window?.attributes?.token
        if (activity == null || windowToken == null) {
            return
        }
        (this.target as SidecarCompat).attachWindow(windowToken, activity)
    }

    private fun cancelOnDetach(view: View) {
        (this.target as t0_2).s()
    }

    private fun handleDivAttach(view: View) {
        val div2View = this.target as Div2View
        div2View.removeOnAttachStateChangeListener(this)
        (this.payload as AttachHandler).onAttach(view)
    }

    private fun installLifecycleDisposer(view: View) {
        val viewHost = this.target as ViewHost
        val listener = viewHost.findViewTreeLifecycleOwner()
        // With no lifecycle owner the listener stays registered, so the next attach retries.
        if (listener == null) {
            Logger.error("View tree for $viewHost has no ViewTreeLifecycleOwner")
            return
        }
        val dispose = Validators.attach(viewHost, listener.lifecycle)
        (this.payload as y_2<Disposable>).a = dispose
        viewHost.removeOnAttachStateChangeListener(this)
    }

    constructor(sidecarCompat: SidecarCompat, activity: Activity?) : this(5, sidecarCompat, WeakReference(activity)) {
    }

    override fun onViewAttachedToWindow(v: View) {
        // Kinds 0 to 4 are handled here; any other value, including 5 from the secondary
        // constructor, takes the sidecar path.
        when (this.kind) {
            0 -> handleDivAttach(v)
            1 -> {
                (this.target as Div2ViewFactory).divView.addVisibleBoundsChangedListener(this.payload as VisibilityListener)
            }
            2 -> installLifecycleDisposer(v)
            3 -> {
            }
            4 -> {
                val listener = z_2(this, 0)
                val view = this.target as View
                val drawListener = A_2(view, listener)
                view.viewTreeObserver.addOnDrawListener(drawListener)
                view.removeOnAttachStateChangeListener(this)
            }
            else -> handleSidecarAttach(v)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Only kinds 1 and 3 act on detach; the other kinds return or fall through doing nothing.
        if (this.kind == 0) {
            return
        }
        if (this.kind == 1) {
            val v1 = (this.target as Div2ViewFactory).divView
            val stateHolder = this.payload as VisibilityListener
            v1.removeVisibleBoundsChangedListener(stateHolder)
            return
        }
        if (this.kind == 2) {
            return
        }
        if (this.kind == 3) {
            (this.target as View).removeOnAttachStateChangeListener(this)
            cancelOnDetach(v)
        }
    }
}
