/*
 * Produces a saved-state Bundle from source, with kind choosing how source is read. Kind 0 writes
 * a navigation controller's navigator states, back stack, destination ids, saved back-stack states
 * and deep-link flag under android-support-nav:controller keys. Kind 1 writes a NavHostFragment's
 * graph id, and kind 2 delegates to e.l.a. Kind 3 merges a table of lists with a table of
 * list-producing lambdas into parcelable array lists. Any other kind runs a manager's entries
 * through X, then packs manager.a into pairs. Source is cast per kind, so a source of the wrong
 * type throws ClassCastException when a() runs.
 */
package app.navigation.state

import A4.b_2
import D0.e_2
import O6.S0_2
import O6.x7_2
import P6.R2_2
import V3.D_2
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.fragment.NavHostFragment
import c4.c_2
import g1.H_2
import xn.B_2
import xn.w_2
import java.util.ArrayList
import java.util.HashMap

class SavedStateSupplier(@JvmField val source: Any?, @JvmField val kind: Int) : c_2 {

    override fun a(): Bundle = when (kind) {
        0 -> {
            val state = source as D_2
            val names = ArrayList<String>()
            var bundle: Bundle? = null
            val map = Bundle()
            // Only navigators whose h() returns a non-null Bundle are recorded, and the names list
            // keeps the order in which they were added.
            for ((key, value) in B_2.o(state.v.a)) {
                val savedState = value.h()
                if (savedState != null) {
                    names.add(key)
                    map.putBundle(key, savedState)
                }
            }
            // The nested navigatorState bundle is written only when at least one navigator had
            // state; otherwise bundle stays null, so later sections can still leave the result
            // empty.
            if (names.isNotEmpty()) {
                bundle = Bundle()
                map.putStringArrayList("android-support-nav:controller:navigatorState:names", names)
                bundle.putBundle("android-support-nav:controller:navigatorState", map)
            }
            val backStack = state.g
            val destIds = state.m
            if (!backStack.isEmpty()) {
                if (bundle == null) bundle = Bundle()
                // The array is sized by backStack.c and filled in iteration order, with each entry
                // wrapped as a NavBackStackEntryState.
                val parcelables = arrayOfNulls<Parcelable>(backStack.c)
                var i = 0
                val iterator = backStack.iterator()
                while (iterator.hasNext()) {
                    parcelables[i++] = NavBackStackEntryState(iterator.next())
                }
                bundle.putParcelableArray("android-support-nav:controller:backStack", parcelables)
            }
            // Keys and values go into two parallel collections filled in the same pass, so
            // backStackDestIds[i] pairs with backStackIds[i]; a map {5 -> "a", 9 -> "b"} iterated
            // in that order gives [5, 9] and ["a", "b"].
            if (destIds.isNotEmpty()) {
                bundle = bundle ?: Bundle()
                val backStackDestIds = IntArray(destIds.size)
                val backStackIds = ArrayList<String>()
                var i = 0

                val iterator = destIds.entries.iterator()

                while (iterator.hasNext()) {
                    val (key, value) = iterator.next()

                    backStackDestIds[i++] = key
                    backStackIds.add(value)
                }
                bundle.putIntArray("android-support-nav:controller:backStackDestIds", backStackDestIds)
                bundle.putStringArrayList("android-support-nav:controller:backStackIds", backStackIds)
            }

            val backStackStates = state.n

            if (backStackStates.isNotEmpty()) {
                bundle = bundle ?: Bundle()
                val ids = ArrayList<String>()
                // Each id gets its own array under the backStackStates key plus ":" and the id,
                // and the id list written afterwards tells a reader which of those keys exist.
                for ((id, savedState) in backStackStates.entries) {
                    ids.add(id)
                    val states = arrayOfNulls<Parcelable>(savedState.c)
                    var i = 0
                    for (j in savedState) {
                        states[i++] = j
                    }
                    bundle.putParcelableArray("android-support-nav:controller:backStackStates:" + id, states)
                }
                bundle.putStringArrayList("android-support-nav:controller:backStackStates", ids)
            }
            val deepLinkHandled = state.f
            // The flag is written only when true, so a false value adds no key and does not create
            // a bundle on its own.
            if (deepLinkHandled) {
                val savedStateBundle = bundle ?: Bundle()
                bundle = savedStateBundle
                savedStateBundle.putBoolean("android-support-nav:controller:deepLinkHandled", state.f)
            }
            // When no section wrote anything, the shared Bundle.EMPTY is returned instead of a new
            // bundle.
            bundle ?: Bundle.EMPTY
        }

        1 -> {
            val navHostFragment = source as NavHostFragment
            val graphId = navHostFragment.c
            // A graph id of 0 counts as unset and yields Bundle.EMPTY.
            if (graphId != 0) R2_2.a(wn.l("android-support-nav:fragment:graphId", graphId))
            else Bundle.EMPTY
        }

        // Kind 2 casts source to e.l and returns the Bundle that e.l.a produces from it.
        2 -> e.l.a(source as e.l)

        3 -> {
            val registry = source as e_2
            val strings = registry.a
            val listeners = registry.b
            val resolved: Map<*, *> = when {
                // When both tables are null the result is w_2.a; otherwise both feed one HashMap
                // sized for their combined entry counts.
                strings == null && listeners == null -> w_2.a
                else -> {
                    val sizeOfStrings = if (strings != null) strings.e else 0
                    val sizeOfListeners = if (listeners != null) listeners.e else 0
                    val result = HashMap<String, Any?>(sizeOfStrings + sizeOfListeners)
                    if (strings != null) {
                        // Walks the occupied slots: each metadata word holds eight control bytes,
                        // a byte below 0x80 marks a filled slot
                        val keys = strings.b
                        val values = strings.c
                        val metadata = strings.a
                        // lastIndex is the last metadata word the loop visits; with fewer than two
                        // words the table is skipped.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // count is 8 for every word before lastIndex and 7 for the
                                    // word at lastIndex: there i - lastIndex is 0, its inverse is
                                    // -1, and shifting the top bit down gives 1.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        if ((slot and 0xffL) < 128L) {
                                            // The slot index is the word number times eight plus
                                            // the byte position, so byte 3 of word 2 is slot 19.
                                            val index = (i shl 3) + j
                                            // Values in this table must be lists, and they are
                                            // copied in as they are, without calling anything.
                                            result[keys[index] as String] = values[index] as List<*>
                                        }
                                        slot = slot shr 8
                                    }
                                    // The shorter final word ends the walk after its slots are
                                    // read.
                                    if (count != 8) break
                                }
                                if (i == lastIndex) break
                                i++
                            }
                        }
                    }
                    // Listener entries are handled after the string entries, so a key present in
                    // both ends up with the listener's value.
                    if (listeners != null) {
                        val keys = listeners.b
                        val values = listeners.c
                        val metadata = listeners.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        if ((slot and 0xffL) < 128L) {
                                            val index = (i shl 3) + j
                                            val key = keys[index] as String
                                            val providers = values[index] as List<() -> Any?>

                                            // A single provider's non-null result is stored
                                            // through x7_2.a rather than as a one-element list,
                                            // and a null result adds no key.
                                            if (providers.size == 1) {
                                                val a = providers[0]()
                                                if (a != null) {
                                                    // Any non-null value for which H_2.j returns false
                                                    // stops the save with an IllegalStateException whose
                                                    // message comes from S0_2.b.
                                                    if (!H_2.j(a)) {
                                                        error(S0_2.b(a))
                                                    }
                                                    result[key] = x7_2.a(a)
                                                }
                                            } else {
                                                val size = providers.size
                                                val list = ArrayList<Any?>(size)
                                                for (k in 0 until size) {
                                                    val el = providers[k]()
                                                    if (el != null && !H_2.j(el)) {
                                                        error(S0_2.b(el))
                                                    }
                                                    // With several providers, nulls are kept in the list
                                                    // so its positions match the providers.
                                                    list.add(el)
                                                }
                                                result[key] = list
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) break
                                }
                                if (i == lastIndex) break
                                i++
                            }
                        }
                    }
                    result
                }
            }
            val bundle = Bundle()

            for ((k, v) in resolved) {
                // Every merged value must be a List; an ArrayList is stored as it is, and any
                // other list is first copied into a new ArrayList.
                val list = v as List<*>
                val value: ArrayList<Parcelable?> =
                    if (list is ArrayList<*>) list as ArrayList<Parcelable?> else ArrayList(list as List<Parcelable?>)
                bundle.putParcelableArrayList(k as String, value)
            }
            bundle
        }

        else -> {
            val manager = source as b_2

            // Entries of d go to X with their current value, then entries of b go with the result
            // of a(); for a key in both, X sees b's value last.
            for ((k, v) in B_2.o(manager.d)) {
                manager.X(k, v.value)
            }
            for ((k, v) in B_2.o(manager.b)) {
                manager.X(k, v.a())
            }

            // Only after both passes is manager.a turned into an array of pairs and packed by
            // R2_2.a.
            val savedStates = manager.a.map { (key, value) -> wn.l(key, value) }.toTypedArray()
            R2_2.a(*savedStates)
        }
    }
}
