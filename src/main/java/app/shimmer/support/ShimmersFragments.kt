/*
 * Shows a ShimmersFragment in a container and hides it, registers a lifecycle-bound result
 * listener under a fixed key, and offers index-range checks. showShimmers and hideShimmers both
 * look up the fragment by the same tag, so they act on the same instance. Both do nothing unless K
 * is false and Q() returns false. Registering the listener stores an entry in n under the result
 * id, replaces any earlier entry and detaches that entry's observer.
 */
package app.shimmer.support

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.d0_2
import androidx.fragment.app.g0_2
import androidx.lifecycle.Lifecycle
import app.auth.presentation.ScreenOwner
import app.ui.bottomsheet.ShimmerIdentifiersProvider
import app.ui.bottomsheet.ShimmersFragment
import callback.ResultCallback
import com.yandex.fintechsdk.adapters.flex.sdk.impl.action.handler.custom.CallbackAdapter

object ShimmersFragments {

    @JvmStatic
    fun showShimmers(
        containerId: Int,
        fragmentManager: FragmentManager,
        shimmersLayoutProvider: ShimmerIdentifiersProvider,
        isUnderMode: Boolean?
    ) {
        if (!fragmentManager.K && !fragmentManager.Q()) {
            // An existing fragment under the tag makes the call a no-op, so repeated calls add at
            // most one.
            if (fragmentManager.E("shimmers_fragment_tag") != null) {
                return
            }
            val ids = shimmersLayoutProvider.getIdentifiers()
            val fragment = ShimmersFragment()
            val bundle = Bundle()
            bundle.putParcelable("shimmers_fragment_layout_ids", ids)
            // A null isUnderMode leaves the night-mode key out of the arguments entirely instead
            // of storing false.
            isUnderMode?.let {
                bundle.putBoolean("shimmers_fragment_forced_night_mode", it)
            }
            fragment.arguments = bundle
            val transaction = BackStackRecord(fragmentManager)
            transaction.b = R.animator.anim_fade_in
            transaction.c = R.animator.anim_fade_out
            transaction.d = 0
            transaction.e = 0
            // This is the tag that E looks up in both showShimmers and hideShimmers.
            transaction.f(containerId, fragment, "shimmers_fragment_tag")
            transaction.i()
        }
    }

    @JvmStatic
    fun hideShimmers(fragmentManager: FragmentManager) {
        if (!fragmentManager.K && !fragmentManager.Q()) {
            // When no fragment carries the tag, hiding does nothing.
            fragmentManager.E("shimmers_fragment_tag")?.let {
                val transaction = BackStackRecord(fragmentManager)
                transaction.l(it)
                transaction.i()
            }
        }
    }

    // Registers the shimmers result listener for as long as the owner's lifecycle is not destroyed.
    @JvmStatic
    fun registerResultListener(
        fragmentManager: FragmentManager,
        owner: ScreenOwner,
        callback: ResultCallback
    ) {
        val fragmentResultListener = CallbackAdapter(callback)
        val fragmentLifecycle = owner.lifecycle
        // A destroyed lifecycle returns early, so nothing is stored in n and no observer is added.
        if (fragmentLifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        } else {
            val lifecycleEventObserver =
                d0_2(fragmentManager, fragmentResultListener, fragmentLifecycle)
            val newLifecycleAwareResult = g0_2(
                fragmentLifecycle,
                fragmentResultListener,
                lifecycleEventObserver
            )
            // put returns the entry stored earlier under the same key, so registering twice keeps
            // only the newest listener.
            val previous =
                fragmentManager.n.put("shimmers_fragment_result_id", newLifecycleAwareResult)
            // A replaced entry is unhooked through removeObserver before the new observer is
            // added, so only one observer stays active.
            previous?.let { oldEntry ->
                oldEntry.a.removeObserver(oldEntry.c)
            }
            if (FragmentManager.M(2)) {
                Log.v(
                    "FragmentManager",
                    "Setting FragmentResultListener with key shimmers_fragment_result_id lifecycleOwner " + fragmentLifecycle + " and listener " + fragmentResultListener
                )
            }
            fragmentLifecycle.addObserver(lifecycleEventObserver)
        }
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // Valid element indexes run from 0 to size minus 1. For size 3, index 3 throws.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        // A position may equal size, marking the end. For size 3, index 3 passes and index 4
        // throws.
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    @JvmStatic
    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
        // Bounds are checked before order. With size 10, fromIndex 5 and toIndex 2 give
        // IllegalArgumentException, while fromIndex -1 always gives IndexOutOfBoundsException.
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }
}
