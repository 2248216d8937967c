/*
 * Suspend lambda that reads the ticket status for the manager's config id from its offline tickets
 * repository and returns it wrapped in an o_2. A failure other than cancellation becomes the
 * wrapped value, so the lambda itself does not throw it. create copies the manager and stores
 * invoke's first argument as the scope.
 */
package app.offlinepay;

import O6.p7_2;

import app.offline.batch.ElteVikRepository;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import wn.o_2;

public final class BindKeyCoroutine extends Cn.j_2 implements Kn.n_2 {
    public final OfflineTicketsManager manager;
    /**
     * Set by create from the first argument passed to invoke.
     */
    public Object scope;

    public BindKeyCoroutine(OfflineTicketsManager offlineTicketsManager, An.d_2 continuation) {
        super(2, continuation);
        this.manager = offlineTicketsManager;
    }

    @Override
    public final An.d_2 create(Object obj, An.d_2 continuation) {
        BindKeyCoroutine bindKeyCoroutine = new BindKeyCoroutine(this.manager, continuation);
        bindKeyCoroutine.scope = obj;
        return bindKeyCoroutine;
    }

    @Override // Kn.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((BindKeyCoroutine) create((gp.z_2) obj, (An.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bn.a_2 coroutineSingletons = Bn.a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        gp.z_2 coroutineScope = (gp.z_2) this.scope;
        OfflineTicketsManager offlineTicketsManager = this.manager;
        Object status;
        try {
            status = ((ElteVikRepository) offlineTicketsManager.offlineTicketsRepository).getTicketStatus(offlineTicketsManager.config.id);
        } catch (CancellationException e) {
            // Cancellation is rethrown so the coroutine stops, rather than being kept as a status.
            throw e;
        } catch (Throwable e) {
            // Any other Throwable, errors included, goes through p7_2.f, and that value is wrapped
            // in place of a status.
            status = p7_2.f(e);
        }
        return new o_2(status);
    }
}
