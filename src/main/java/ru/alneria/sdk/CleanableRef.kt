/*
 * A phantom reference that links itself into a shared list when created and runs its action at
 * most once when cleaned.
 */
package ru.alneria.sdk

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

internal class CleanableRef(obj: Any, queue: ReferenceQueue<Any>, private val action: () -> Unit, private val list: CleanableRefList): PhantomReference<Any>(obj, queue), Cleanable {
    var next: CleanableRef? = null
    var prev: CleanableRef? = null

    init {
        list.add(this)
    }

    override fun clean() {
        // Only the first successful removal runs action, so a manual clean and a queued clean
        // cannot both fire.
        if (list.remove(this)) {
            clear()
            action()
        }
    }
}
