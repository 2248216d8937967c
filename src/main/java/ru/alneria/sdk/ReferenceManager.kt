/*
 * Maps increasing ids, starting at 1 and never reused, to objects; all access is synchronized.
 */
package ru.alneria.sdk

internal class ReferenceManager {

    private var maxId: Long = 0L
    private val objects = HashMap<Long, Any>()

    @Synchronized
    fun addObject(value: Any): Long {
        maxId += 1L
        objects[maxId] = value
        return maxId
    }

    @Synchronized
    fun getObject(id: Long): Any {
        // An unknown or removed id throws NullPointerException.
        return objects[id]!!
    }

    @Synchronized
    fun removeObject(id: Long) {
        objects.remove(id)
    }
}
