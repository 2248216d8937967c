/*
 * Under a lock on a, if b is not below a.l() and the slot for b in a.h still holds this object,
 * stores N_2.a there and calls a.g(). Masking the index by size − 1 needs a power-of-two buffer.
 */
package jp

class J_2(
    @JvmField val a: M_2,
    @JvmField val b: Long,
    @JvmField val c: Any?,
    @JvmField val d: gp.l,
) : gp.N_2 {

    override fun dispose() {
        val owner = a
        synchronized(owner) {
            if (b >= owner.l()) {
                val buffer = owner.h!!
                val index = b
                // 槽位已不再指向本对象时不做处理。
                if (buffer[index.toInt() and (buffer.size - 1)] !== this) {
                    return
                }
                N_2.e(buffer, index, N_2.a)
                owner.g()
                return
            }
        }
    }
}
