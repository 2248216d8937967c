/*
 * Packs many unrelated one-argument operations into a single function object, with the index fixed
 * at construction choosing the branch every invoke runs. Each branch casts its argument to the
 * type it needs, so passing the wrong type fails with ClassCastException.
 */
package app.keystore

import O6.Z5_2
import O6.j6_2
import app.flow.RequestFlags
import app.payment.errors2.RedirectFailure
import app.payment.errors2.RedirectSuccess
import ru.alneria.sdk.Future
import session.SessionState
import shimmer.ShimmerSizeConfig
import snapping.SwitchProvider
import ui.recycler.LayoutManagerAccess
import up.e0_2
import util.logging.DiagnosticHelper
import vp.p_2
import wp.K_2

/** Function whose behaviour is selected by [caseIndex]. */
class CaseDispatchFunction(val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Selects case 8, so every call on an instance built this way throws.
     */
    constructor(config: ShimmerSizeConfig) : this(8)

    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> (p1 as Throwable).cause
            1 -> Z5_2.f(p1 as Rn.d_2) ?: if (e0_2.i(p1)) qp.e_2(p1) else null
            // Runs the same lookup as case 1, then passes any non-null result to j6_2.c.
            2 -> (Z5_2.f(p1 as Rn.d_2) ?: if (e0_2.i(p1)) qp.e_2(p1) else null)?.let { j6_2.c(it) }
            // Byte formatting adds 256 to negatives, so -1 gives "FF" and 10 gives "0A".
            3 -> "%02X".format(p1 as Byte)
            4 -> Future.DefaultImpls.a(p1 as Exception)
            5 -> Future.DefaultImpls.b(p1)
            6 -> Future.DefaultImpls.c(p1)
            7 -> Future.DefaultImpls.d(p1 as Exception)
            8 -> throw DiagnosticHelper.newClassCastException(p1)
            9 -> {
                (p1 as RequestFlags).enabled = true
                Unit
            }
            10 -> (p1 as LayoutManagerAccess).lastVisibleItemPosition()
            11 -> (p1 as LayoutManagerAccess).firstVisibleItemPosition()
            12 -> {
                // Only null is accepted; any other argument throws before a SessionState is built.
                if (p1 != null) throw ClassCastException()
                SessionState()
            }
            13 -> {
                (p1 as RequestFlags).enabled = false
                Unit
            }
            14 -> {
                val builder = p1 as sp.a_2
                // Registers five names, each paired with a SwitchProvider index from 10 to 14.
                sp.a_2.a(builder, "JsonPrimitive", p_2(SwitchProvider(10)))
                sp.a_2.a(builder, "JsonNull", p_2(SwitchProvider(11)))
                sp.a_2.a(builder, "JsonLiteral", p_2(SwitchProvider(12)))
                sp.a_2.a(builder, "JsonObject", p_2(SwitchProvider(13)))
                sp.a_2.a(builder, "JsonArray", p_2(SwitchProvider(14)))
                Unit
            }
            15 -> (p1 as Map.Entry<*, *>).let {
                val key = it.key as String
                val value = it.value as vp.m
                val builder = StringBuilder()
                K_2.a(key, builder)
                builder.append(':').append(value).toString()
            }
            // A success value is cast to String, so a non-string value throws here.
            16 -> (p1 as Result<*>).let { if (it.exceptionOrNull() == null) RedirectSuccess(it.getOrNull() as String) else RedirectFailure }
            17 -> (p1 as Result<*>).isSuccess
            else -> {
                (p1 as RequestFlags).enabled = false
                Unit
            }
        }
    }
}
