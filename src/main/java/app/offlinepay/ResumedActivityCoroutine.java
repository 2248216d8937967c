/*
 * Suspend lambda that checks the lifecycle state of the captured activity and returns either that
 * activity or null, with no suspension point. create builds a fresh instance around the same
 * activity and ignores the scope argument. invoke runs that new instance with Unit as its input.
 */
package app.offlinepay;

import O6.p7_2;

import androidx.fragment.app.N_2;

import kotlin.Unit;

public final class ResumedActivityCoroutine extends Cn.j_2 implements Kn.n_2 {
    public final N_2 activity;

    public ResumedActivityCoroutine(N_2 activity, An.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final An.d_2 create(Object obj, An.d_2 continuation) {
        return new ResumedActivityCoroutine(this.activity, continuation);
    }

    @Override // Kn.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResumedActivityCoroutine) create((gp.z_2) obj, (An.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bn.a_2 coroutineSingletons = Bn.a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        e.l current = this.activity;
        // Only hands the activity back while it is resumed.
        return current.getLifecycle().getCurrentState().a(androidx.lifecycle.q_2.RESUMED) ? current : null;
    }
}
