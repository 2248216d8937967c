/*
 * Resumption state for LoadConfigUseCaseCore.loadConfig, with slots for a StandName, a
 * ConfigSource and a String. On resume, it saves the result, sets the sign bit of label, then
 * calls loadConfig again with null arguments and itself.
 */
package org.koin.generated.DefaultKy;

import Cn.ContinuationImpl;

import sid.sdk.core.global.models.StandName;

public final class StandNameFetchContinuation extends ContinuationImpl {
    public int label;
    public StandName standName;
    public ConfigSource configSource;
    public String stringValue;
    public Object result;
    public final LoadConfigUseCaseCore owner;

    public StandNameFetchContinuation(LoadConfigUseCaseCore loadConfigUseCaseCore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = loadConfigUseCaseCore;
    }

    @Override // Cn.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadConfig(null, null, this);
    }
}
