/*
 * Suspend lambda that tells whether the manager's dpopRepository currently reports
 * KeyAvailability.AUTHENTICATION_REQUIRED. create copies the manager into a fresh instance, and
 * invoke runs that instance with Unit. invokeSuspend returns a boxed Boolean directly and has no
 * suspension point.
 */
package app.offlinepay;

import O6.p7_2;

import app.payment.KeyAvailability;

import kotlin.Unit;

public final class AuthRequiredCoroutine extends Cn.j_2 implements Kn.n_2 {
    public final OfflineTicketsManager manager;

    public AuthRequiredCoroutine(OfflineTicketsManager offlineTicketsManager, An.d_2 continuation) {
        super(2, continuation);
        this.manager = offlineTicketsManager;
    }

    @Override
    public final An.d_2 create(Object obj, An.d_2 continuation) {
        return new AuthRequiredCoroutine(this.manager, continuation);
    }

    @Override // Kn.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((AuthRequiredCoroutine) create((gp.z_2) obj, (An.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bn.a_2 coroutineSingletons = Bn.a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        OfflineTicketsManager offlineTicketsManager = this.manager;
        // True only for AUTHENTICATION_REQUIRED; every other availability value gives false.
        return Boolean.valueOf(offlineTicketsManager.dpopRepository.getKeyAvailability() == KeyAvailability.AUTHENTICATION_REQUIRED);
    }
}
