/*
 * Runs one daemon thread that blocks on the reference queue and cleans each reference the queue
 * delivers. register ties an object to an action, which runs once, on that thread or through an
 * explicit clean.
 */
package ru.alneria.sdk

import java.lang.ref.ReferenceQueue

internal class Cleaner {
    private val list = CleanableRefList()
    private val queue = ReferenceQueue<Any>()
    private val thread: Thread

    init {
        thread = Thread(::run).apply {
            isDaemon = true
            name = "2GIS Cleaner"
            start()
        }
    }

    private fun run() {
        while (true) {
            (queue.remove() as Cleanable?)?.clean()
        }
    }

    fun register(obj: Any, action: () -> Unit): Cleanable {
        return CleanableRef(obj, queue, action, list)
    }
}
