/*
 * Suspend lambda of two arguments that receives a P_2 command and acts on its ordinal. Ordinal 0
 * calls collect on c with d and may suspend, 1 does nothing, and 2 passes e to d.g unless e is the
 * N_2.a object. Any other ordinal throws Ao.N_2. C_2 builds one with a null completion and hands
 * it to s_2.
 */
package jp

import O6.p7_2

class B_2(
    @JvmField val c: g_2,
    @JvmField val d: b0_2,
    @JvmField val e: Any?,
    completion: An.d_2?,
) : Cn.j_2(2, completion), Kn.n_2 {

    /**
     * Resume label: 0 means first entry and 1 means resumed after the collect call. Any other
     * value on resume throws IllegalStateException.
     */
    @JvmField
    var a: Int = 0

    /**
     * Command stored by create; it is read and cast to P_2 only on first entry.
     */
    @JvmField
    var b: Any? = null

    /**
     * Each call yields a fresh instance sharing c, d and e, so label and command never carry over
     * between invocations.
     */
    override fun create(value: Any?, completion: An.d_2): An.d_2 {
        val lambda = B_2(c, d, e, completion)
        lambda.b = value
        return lambda
    }

    override fun invoke(command: Any?, completion: Any?): Any? {
        return (create(command as P_2, completion as An.d_2) as B_2).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Bn.a_2.COROUTINE_SUSPENDED
        val label = a
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            p7_2.h(result)
        } else {
            p7_2.h(result)
            val command = b as P_2
            val target = d
            // 按命令的序号分派。
            when (command.ordinal) {
                0 -> {
                    // The label is set before collect so that, if collect suspends, the resume
                    // enters the label-1 branch and returns Unit.
                    a = 1
                    if (c.collect(target, this) === suspended) {
                        return suspended
                    }
                }
                1 -> {
                }
                2 -> {
                    val noValue = N_2.a
                    val initialValue = e
                    // Identity check: only the exact N_2.a object leads to the exception; any
                    // other value goes to d.g.
                    if (initialValue === noValue) {
                        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                    }
                    target.g(initialValue)
                }
                else -> throw Ao.N_2(0)
            }
        }
        return Unit
    }
}
