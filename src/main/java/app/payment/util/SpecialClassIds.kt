/*
 * Builds b_2 ids by pairing an i_2 constant with a name made through f_2.e, and tests whether a
 * t_2 is an s_2.
 */
package app.payment.util

import Vg.s_2
import Vg.t_2
import app.classid.b_2
import app.classid.f_2
import app.classid.i_2

fun packageClassId(s: String) = b_2(i_2.a, f_2.e(s))
fun companionClassId(s: String) = b_2(i_2.c, f_2.e(s))
fun LinkedHashMap<*, *>.invert() {
    // The inverted map is built but not kept
    entries.associate { (k, v) -> v to k }
}
/**
 * The two c() strings are joined with no separator between them.
 */
fun nestedClassId(name: f_2) = b_2(i_2.k.a, f_2.e(name.c() + i_2.k.f().c()))

fun classIdOf(s: String) = b_2(i_2.b, f_2.e(s))
/**
 * If classId.f().c() is "Int", the new name is "UInt".
 */
fun unsignedClassId(classId: b_2) = b_2(i_2.a, f_2.e("U" + classId.f().c()))

val t_2.isSpecialType get() = this is s_2
