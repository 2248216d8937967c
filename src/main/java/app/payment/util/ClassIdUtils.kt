/*
 * Parses slash-separated class id strings, where slashes after the first backtick are not treated
 * as separators. It also resolves and caches navigator names read from a class annotation.
 */
package app.payment.util

import V3.O_2
import V3.Q_2
import app.classid.b_2
import app.classid.c_2

fun parseClassId(string: String, isLocal: Boolean): b_2 {
    val indexOfBacktick = string.indexOf('`')
    // For "a/b/C`x/y`" the search starts before the backtick at index 5 and finds the slash at 3,
    // giving package "a.b" and name "Cx/y".
    val slashIndex = string.lastIndexOf("/", if (indexOfBacktick == -1) string.length else indexOfBacktick)
    val packageFqName: String
    val relativeClassName: String
    if (slashIndex == -1) {
        packageFqName = ""
        relativeClassName = string.replace("`", "")
    } else {
        packageFqName = string.substring(0, slashIndex).replace('/', '.')
        relativeClassName = string.substring(slashIndex + 1).replace("`", "")
    }
    return b_2(c_2(packageFqName), c_2(relativeClassName), isLocal)
}

@Suppress("UNCHECKED_CAST")
fun Class<*>.navigatorName(): String = (Q_2.b as MutableMap<Class<*>, String>).getOrPut(this) {
    getAnnotation(O_2::class.java)?.value
        ?.takeIf { it.isNotEmpty() }
        ?: throw IllegalArgumentException("No @Navigator.Name annotation found for ${simpleName}")
}

fun topLevelClassId(topLevelFqName: c_2): b_2 = b_2(topLevelFqName.b(), topLevelFqName.a.f())
