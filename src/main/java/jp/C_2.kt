/*
 * Suspend lambda run with a gp.z_2 scope that chooses, from strategy b, how to call collect on c
 * with d. Q_2.a collects straight away. Q_2.b first calls N_2.j with d.e() and a z_2 predicate,
 * then collects. Any other strategy turns b.a(d.e()) into a command flow and collects that flow
 * through s_2, which wraps a B_2 built from the same c, d and e.
 */
package jp

import O6.p7_2

class C_2(
    @JvmField val b: S_2,
    @JvmField val c: g_2,
    @JvmField val d: b0_2,
    @JvmField val e: Any?,
    completion: An.d_2?,
) : Cn.j_2(2, completion), Kn.n_2 {

    /**
     * Labels: 0 is first entry, 1 is the direct collect, 2 is after N_2.j, 3 is the collect that
     * follows it, and 4 is the command-flow collect.
     */
    @JvmField
    var a: Int = 0

    /**
     * The scope value is not kept; only the captured b, c, d and e carry over.
     */
    override fun create(value: Any?, completion: An.d_2): An.d_2 {
        return C_2(b, c, d, e, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as gp.z_2, completion as An.d_2) as C_2).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Bn.a_2.COROUTINE_SUSPENDED
        val label = a
        val source = c
        val target = d
        // Resuming at 1, 3 or 4 ends with Unit; resuming at 2 falls through to label 3 and runs
        // the collect.
        if (label != 0) {
            if (label == 1) {
                p7_2.h(result)
                return Unit
            }
            if (label != 2) {
                if (label != 3 && label != 4) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                p7_2.h(result)
                return Unit
            }
            p7_2.h(result)
        } else {
            p7_2.h(result)
            val strategy = b
            // 第一种策略：直接收集。
            if (strategy === Q_2.a) {
                a = 1
                if (source.collect(target, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            // 其他策略：按策略产出的命令流分派给 B_2。
            if (strategy !== Q_2.b) {
                val commands = N_2.g(strategy.a(target.e()))
                val onCommand = B_2(source, target, e, null)
                a = 4
                t_2.a
                val transform = s_2(onCommand, null as An.d_2?)
                // Any result other than COROUTINE_SUSPENDED is replaced with Unit, so the lambda
                // ends with either Unit or the suspension marker.
                var collected: Any? = N_2.f(kp.n_2(transform, commands, An.j_2.a, -2, ip.a_2.SUSPEND), 0).collect(kp.w_2.a, this)
                if (collected !== suspended) {
                    collected = Unit
                }
                if ((if (collected !== suspended) Unit else collected) === suspended) {
                    return suspended
                }
                return Unit
            }
            // 第二种策略：先等待条件满足，再收集。
            val counts = target.e()
            val predicate = z_2(2, null)
            // Set before N_2.j so that a resume after suspension lands on label 2 and continues to
            // the collect below.
            a = 2
            if (N_2.j(counts, predicate, this) === suspended) {
                return suspended
            }
        }
        a = 3
        if (source.collect(target, this) === suspended) {
            return suspended
        }
        return Unit
    }
}
