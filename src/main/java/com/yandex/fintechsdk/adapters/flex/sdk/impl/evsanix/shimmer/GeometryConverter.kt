/*
 * Implements one function object whose behaviour is fixed by the integer kind given at
 * construction, so a single class serves many small conversions. Most kinds move between a wrapper
 * holding one Long and a two-float value. The first component sits in the upper 32 bits and the
 * second in the lower 32, stored either as raw float bits or as integers. Other kinds run a
 * supplied function, set boolean fields, read a field, or test one character. A wrongly typed
 * input fails at its cast with ClassCastException.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.shimmer

import B1.f_2
import B1.g_2
import B1.i_2
import B1.k_2

import M0.b_2
import M0.d_2

import app.animation.m
import app.animation.n_2
import app.animation.p_2

import d1.y_2

import vp.h_2

/**
 * Single-argument function that performs one of several conversions or actions, selected by [kind].
 */
class GeometryConverter(@JvmField val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Any kind outside 0 to 28, negative ones included, reaches the else branch.
        return when (kind) {
            0 -> ShimmerDivHandler.configureJson(o as h_2)
            1 -> {
                (o as () -> Any?).invoke()
                // Returns Unit, so the called function's own result is dropped.
                Unit
            }
            2 -> m(o as Float)
            3 -> m((o as Int).toFloat())
            4 -> (o as m).a.toInt()
            5 -> m((o as f_2).a)
            6 -> f_2((o as m).a)
            7 -> {
                // toInt keeps only the low 32 bits of the shifted value, so the first float's sign
                // bit survives the arithmetic shift.
                val packed = (o as g_2).a
                n_2(
                    Float.fromBits((packed shr 32).toInt()),
                    Float.fromBits((packed and 0xffffffffL).toInt())
                )
            }
            8 -> {
                val vector = o as n_2
                // The low half is masked because toLong sign-extends. For -1f the extension would
                // fill the upper 32 bits and overwrite the first component.
                g_2((vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL))
            }
            9 -> {
                val packed = (o as d_2).a
                n_2(
                    Float.fromBits((packed shr 32).toInt()),
                    Float.fromBits((packed and 0xffffffffL).toInt())
                )
            }
            10 -> {
                val vector = o as n_2
                d_2((vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL))
            }
            11 -> {
                val packed = (o as M0.a_2).a
                n_2(
                    Float.fromBits((packed shr 32).toInt()),
                    Float.fromBits((packed and 0xffffffffL).toInt())
                )
            }
            12 -> {
                val vector = o as n_2
                M0.a_2((vector.a.toRawBits().toLong() shl 32) or (vector.b.toRawBits().toLong() and 0xffffffffL))
            }
            13 -> {
                val packed = (o as i_2).a
                // Each half is read as a signed 32-bit integer. For example, 0x00000003_FFFFFFFE
                // gives (3.0, -2.0).
                n_2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
            }
            14 -> {
                val vector = o as n_2
                // Math.round rounds halves up, so 2.5f becomes 3 and -2.5f becomes -2.
                i_2((Math.round(vector.a).toLong() shl 32) or (Math.round(vector.b).toLong() and 0xffffffffL))
            }
            15 -> {
                val packed = (o as k_2).a
                n_2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
            }
            16 -> {
                // Both components are rounded and clamped to be non-negative
                val vector = o as n_2
                val roundedFirst = Math.round(vector.a)
                val first = if (roundedFirst < 0) 0 else roundedFirst
                val roundedSecond = Math.round(vector.b)
                val second = if (roundedSecond >= 0) roundedSecond else 0
                // For example, (-1.4f, 2.6f) rounds to (-1, 3), clamps to (0, 3) and packs as
                // 0x00000000_00000003.
                k_2((second.toLong() and 0xffffffffL) or (first.toLong() shl 32))
            }
            17 -> {
                val rect = o as b_2
                p_2(rect.a, rect.b, rect.c, rect.d)
            }
            18 -> {
                val vector = o as p_2
                b_2(vector.a, vector.b, vector.c, vector.d)
            }
            19 -> (o as m).a
            20 -> {
                (o as yb.a_2).a = false
                Unit
            }
            21 -> {
                val builder = o as yb.a_2
                builder.a = false
                builder.b = true
                Unit
            }
            22 -> (o as dd.a_2).d
            // Kinds 23 and 24 apply the same test, as do 26 and 27.
            23 -> (o as Char) == '-'
            24 -> (o as Char) == '-'
            25 -> {
                val c = o as Char
                c == 'T' || c == 't'
            }
            26 -> (o as Char) == ':'
            27 -> (o as Char) == ':'
            28 -> {
                val c = o as Char
                c in '0'..'9'
            }
            else -> {
                // Only the type check runs here; the input is otherwise unused.
                o as y_2
                Unit
            }
        }
    }
}
