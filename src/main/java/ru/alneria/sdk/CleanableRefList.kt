/*
 * Holds registered references in a doubly linked list, which keeps each one strongly reachable
 * until it is removed.
 */
package ru.alneria.sdk

internal class CleanableRefList {
    private var head: CleanableRef? = null

    @Synchronized
    fun add(ref: CleanableRef) {
        ref.next = head
        head?.prev = ref
        head = ref
    }

    @Synchronized
    fun remove(ref: CleanableRef): Boolean {
        val next = ref.next
        val prev = ref.prev
        // A node with no links that is not head is already out; a lone head also has no links,
        // hence the head check.
        if (next == null && prev == null && ref != head) {
            return false
        }

        ref.next = null
        ref.prev = null
        if (prev != null) {
            prev.next = next
        } else {
            head = next
        }
        next?.prev = prev
        return true
    }
}
