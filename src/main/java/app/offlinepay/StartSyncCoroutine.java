/*
 * Suspend lambda that takes the scope from invoke's first argument and hands three jobs for the
 * same manager to gp.C_2.v: StateInitializer, PoolStateCollector and SyncPayloadCollector. create
 * stores that scope, and invokeSuspend reads it back. After the three calls it returns Unit.
 */
package app.offlinepay;

import O6.p7_2;

import kotlin.Unit;

public final class StartSyncCoroutine extends Cn.j_2 implements Kn.n_2 {
    public final OfflinePayTicketsSyncManager manager;
    public Object scope;

    public StartSyncCoroutine(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, An.d_2 continuation) {
        super(2, continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final An.d_2 create(Object obj, An.d_2 continuation) {
        StartSyncCoroutine startSyncCoroutine = new StartSyncCoroutine(this.manager, continuation);
        startSyncCoroutine.scope = obj;
        return startSyncCoroutine;
    }

    @Override // Kn.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((StartSyncCoroutine) create((gp.z_2) obj, (An.d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bn.a_2 coroutineSingletons = Bn.a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        gp.z_2 coroutineScope = (gp.z_2) this.scope;
        OfflinePayTicketsSyncManager offlinePayTicketsSyncManager = this.manager;
        // Each job is built with a null continuation and given the same scope, nulls and trailing
        // 3. This order is the order in which they are handed over.
        gp.C_2.v(coroutineScope, null, null, new StateInitializer(offlinePayTicketsSyncManager, null), 3);
        gp.C_2.v(coroutineScope, null, null, new PoolStateCollector(offlinePayTicketsSyncManager, null), 3);
        gp.C_2.v(coroutineScope, null, null, new SyncPayloadCollector(offlinePayTicketsSyncManager, null), 3);
        return Unit.INSTANCE;
    }
}
