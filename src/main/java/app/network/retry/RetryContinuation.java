/*
 * Resumes BiometricPromptHelper.awaitResult with this object as its continuation. invokeSuspend
 * saves the incoming value and sets the top bit of label without touching its lower bits, then
 * calls awaitResult on the owner with a null first argument. A result identical to
 * Bn.a_2.COROUTINE_SUSPENDED is returned as is; anything else is wrapped in a new o_2.
 */
package app.network.retry;

import Cn.c_2;

import wn.o_2;

public final class RetryContinuation extends c_2 {
    public Object result;
    public int label;
    public final BiometricPromptHelper owner;

    public RetryContinuation(BiometricPromptHelper biometricPromptHelper, c_2 continuation) {
        super(continuation);
        this.owner = biometricPromptHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BiometricPromptHelper biometricPromptHelper = this.owner;
        Object outcome = biometricPromptHelper.awaitResult(null, this);
        if (outcome == Bn.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new o_2(outcome);
    }
}
