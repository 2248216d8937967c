package app.payment.util

import Vg.l
import Vg.p_2
import app.classid.c_2

val p_2.isFlagged: Boolean get() = this is l && a

fun c_2.relativeTo(prefix: c_2): c_2 {
    val src = a
    val prefixName = prefix.a
    // Same name, root prefix, or a dotted sub-path of the prefix
    val isSubpackage = this == prefix || prefixName.c() ||
        (src.a.startsWith(prefixName.a) && src.a[prefixName.a.length] == '.')
    // A name outside the prefix, or any name under a root prefix, is returned unchanged. Example:
    // "a.b.c" relative to "a.b" gives "c".
    return when {
        !isSubpackage || prefixName.c() -> this
        this == prefix -> c_2.c
        else -> c_2(src.a.substring(prefixName.a.length + 1))
    }
}
