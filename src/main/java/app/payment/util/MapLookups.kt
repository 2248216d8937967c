/*
 * Looks up a key with a fallback when the lookup yields null, and builds a c_2 from a short name.
 */
package app.payment.util

import java.io.Serializable
import m2.b_2
import m2.e_2
import app.classid.c_2
import app.classid.d_2
import app.classid.f_2

fun b_2.getOrDefaultValue(key: e_2, default: Serializable?): Any? = c(key) ?: default

fun topLevelFqName(shortName: f_2): c_2 =
    c_2(d_2(shortName.b(), c_2.c.a, shortName))
