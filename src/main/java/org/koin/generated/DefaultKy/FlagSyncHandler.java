/*
 * Suspend lambda of three arguments that takes an enabled flag and a ConfigModel and updates the
 * three logging switches of a shared RamLogger. invoke copies the arguments into a new instance
 * and runs invokeSuspend at once. That step sets coreEnabled from the flag and elkEnabled from the
 * stand. It then sets enabled only when both are true.
 */
package org.koin.generated.DefaultKy;

import An.d_2;

import Bn.a_2;

import Cn.j_2;

import Kn.o_2;

import O6.p7_2;

import kotlin.Unit;

import sid.sdk.core.global.models.StandName;

public final class FlagSyncHandler extends j_2 implements o_2 {
    public boolean enabled;
    public ConfigModel config;
    public final RamLogger logger;

    public FlagSyncHandler(RamLogger ramLogger, d_2 continuation) {
        super(3, continuation);
        this.logger = ramLogger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = (Boolean) obj;
        ConfigModel configModel = (ConfigModel) obj2;
        d_2 continuation = (d_2) obj3;
        // A new instance per call means two runs never share the enabled and config fields.
        FlagSyncHandler flagSyncHandler = new FlagSyncHandler(this.logger, continuation);
        flagSyncHandler.enabled = booleanValue;
        flagSyncHandler.config = configModel;
        return flagSyncHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        boolean coreEnabled = this.enabled;
        ConfigModel configModel = this.config;
        this.logger.coreEnabled = coreEnabled;
        // config must not be null, and neither may its stand; switching on a null stand throws a
        // NullPointerException.
        StandName stand = configModel.stand;
        boolean allEnabled = true;
        // On the production stand ELK logging follows the debug permission, elsewhere it is always on
        boolean elkEnabled;
        switch (stand) {
            case PROM:
                elkEnabled = configModel.isCanDebug;
                break;
            default:
                elkEnabled = true;
                break;
        }
        this.logger.elkEnabled = elkEnabled;
        RamLogger ramLogger = this.logger;
        // Example: on PROM with isCanDebug false, coreEnabled true and elkEnabled false give
        // enabled false; on LOCAL with the flag true all three are true.
        if (!ramLogger.coreEnabled || !ramLogger.elkEnabled) {
            allEnabled = false;
        }
        ramLogger.enabled = allEnabled;
        return Unit.INSTANCE;
    }
}
