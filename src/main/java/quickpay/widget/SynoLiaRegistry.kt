/*
 * Holds toggle controllers by key; snapshot copies the values under the lock.
 */
package quickpay.widget

import payment.widget.SynoLiaController

class SynoLiaRegistry {

    val lock = Any()

    val toggles = mutableMapOf<String, SynoLiaController>()

    fun snapshot(): List<SynoLiaController> = synchronized(lock) { toggles.values.map { it } }
}
