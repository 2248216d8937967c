/*
 * Tracks which window an overlay should draw into and tells listeners when that window's owner is
 * destroyed. Construction checks that the activity is alive, then posts to the main looper to
 * observe the given lifecycle for whichever decor view is current then. Each read of
 * currentDecorView that finds a dialog also observes that dialog fragment's lifecycle.
 * Registration and removal both act on the decor view current at call time. When an observed owner
 * is destroyed, its listeners hear DETACH and their list is dropped.
 */
package flex.feature.flexoverlaycontroller.decorviewprovider

import logging.Logger2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Resolves the decor view of the deepest dialog fragment, or else the activity's. Listeners are
 * keyed by decor view identity and told DETACH when the owner is destroyed.
 */
class DecorViewProviderImpl(
    activity: Activity,
    lifecycle: Lifecycle
) : DecorViewProvider {

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var currentActivity: FragmentActivity? = null

    /**
     * Decor view key mapped to the listeners registered while that decor view was current.
     */
    private var decorViewLifecycleListener: MutableMap<Int, MutableList<(DecorViewLifecycle) -> Unit>> =
        mutableMapOf()

    init {
        launch(activity, lifecycle)
    }

    private fun checkIsActivityActive(activity: Activity): Boolean {
        return !activity.isDestroyed && !activity.isFinishing
    }

    private fun clearAllResources() {
        // Iterates a copy of the keys, since listeners run inside the loop and may change the map.
        decorViewLifecycleListener.keys.toList().forEach { notifyDecorViewDetached(it) }
        decorViewLifecycleListener.clear()
    }

    private fun clearResource(decorViewId: Int) {
        notifyDecorViewDetached(decorViewId)
        decorViewLifecycleListener.remove(decorViewId)
    }

    // Descends through the first child fragments, keeping the deepest dialog fragment's decor view found.
    private fun findFragmentDecorView(
        fragment: Fragment?,
        fallbackFragment: Fragment?,
        fallbackViewGroup: ViewGroup?,
    ): Pair<Fragment?, ViewGroup?> {
        try {
            // A fragment counts only if it is a DialogFragment whose dialog has a window;
            // otherwise the fallbacks carried down from above stay in place.
            val (currentFragment, decorView) = ((fragment as? DialogFragment)?.dialog
                ?.window
                ?.decorView as? ViewGroup)?.let {
                Pair(fragment as DialogFragment, it)
            } ?: Pair(fallbackFragment, fallbackViewGroup)
            // childFragmentManager throws IllegalStateException on a fragment not attached to a
            // host, and the catch turns that into the fallbacks.
            val fm = fragment?.childFragmentManager ?: return currentFragment to decorView
            // Only the first child is followed at each level. For example, host fragment → showing
            // DialogFragment A → non-dialog child yields A and A's decor view, and siblings are
            // never examined.
            fm.fragments.firstOrNull()?.let { findFragmentDecorView(it, currentFragment, decorView) }?.let { return it }
            return currentFragment to decorView
        } catch (e: IllegalStateException) {
            return fallbackFragment to fallbackViewGroup
        }
    }

    private fun getActivityDecorView(): ViewGroup? {
        return currentActivity?.window?.decorView as ViewGroup?
    }

    private fun launch(activity: Activity, lifecycle: Lifecycle) {
        // A destroyed or finishing activity is only logged, which leaves currentActivity null, so
        // currentDecorView is null and listener calls do nothing.
        if (checkIsActivityActive(activity)) {
            // An Activity that is not a FragmentActivity also leaves this null.
            currentActivity = activity as? FragmentActivity
            handler.post {
                // The observer on the given lifecycle is tied to the decor view current when the
                // message runs, which may be a dialog's.
                currentDecorView?.let { lifecycle.addObserver(LifecycleObserver(it.key)) }
            }
        } else {
            Logger2.Logcat.d("$activity is destroyed")
        }
    }

    private fun notifyDecorViewDetached(decorViewId: Int) {
        // The list is copied because a listener may remove itself while it is walked, as
        // FlexOverlayControllerImpl's does through hideOverlay.
        decorViewLifecycleListener[decorViewId]?.toList()?.onEach {
            it(DecorViewLifecycle.DETACH)
        }
    }

    private fun onDestroy(decorViewId: Int) {
        // The activity's own decor view going away clears every list, while any other decor view
        // clears only its own, as does the case with no activity decor view.
        getActivityDecorView()?.key?.let {
            if (decorViewId == it) {
                clearAllResources()
            } else {
                clearResource(decorViewId)
            }
        } ?: run {
            clearResource(decorViewId)
        }
    }

    override val currentDecorView: ViewGroup?
        get() {
            // With no activity or no fragments, both parts are null and the activity's decor view
            // is returned.
            val (fragment, decorView) = currentActivity
                ?.supportFragmentManager
                ?.fragments
                ?.firstOrNull()
                ?.let { findFragmentDecorView(fragment = it, null, null) } ?: Pair(null, null)
            // Each read that finds a dialog adds another observer to that fragment's lifecycle.
            // When no dialog decor view is found, the early return skips this step.
            fragment?.lifecycle?.addObserver(decorView?.key?.let { LifecycleObserver(it) } ?: return decorView ?: getActivityDecorView())
            return decorView ?: getActivityDecorView()
        }

    /**
     * Removal looks up the decor view current now, so a listener added under a different decor
     * view stays in that older list.
     */
    override fun removeOnDecorViewLifecycleListener(listener: (DecorViewLifecycle) -> Unit) {
        currentDecorView?.let {
            decorViewLifecycleListener[it.key]?.remove(listener)
        }
    }

    /**
     * Does nothing when there is no current decor view, so such a listener never hears DETACH.
     */
    override fun addOnDecorViewLifecycleListener(listener: (DecorViewLifecycle) -> Unit) {
        currentDecorView?.let { decorView ->
            decorViewLifecycleListener.getOrPut(decorView.key) { mutableListOf() }.add(listener)
        }
    }

    // Decor views carry no id (all View.NO_ID), so each one is keyed by its identity instead.
    private val ViewGroup.key: Int get() = System.identityHashCode(this)

    /**
     * Holds the key of the decor view it reports on; only onDestroy acts, and the other overrides
     * just call the defaults.
     */
    inner class LifecycleObserver(private val decorViewId: Int) : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // The qualified call reaches the provider's onDestroy(Int), not this override.
            this@DecorViewProviderImpl.onDestroy(decorViewId)
        }

    }

}
