/*
 * Resumes LoginUrlFetcher.execute with this object as its continuation. invokeSuspend stores the
 * incoming value and sets the top bit of label, then calls execute on the owner with a null first
 * argument. A result identical to Bn.a_2.COROUTINE_SUSPENDED is passed back unchanged; any other
 * result is wrapped in a new o_2.
 */
package app.network.poll;

import Cn.c_2;

import wn.o_2;

public final class PollContinuation extends c_2 {
    public Object result;
    public int label;
    public final LoginUrlFetcher owner;

    public PollContinuation(LoginUrlFetcher loginUrlFetcher, c_2 continuation) {
        super(continuation);
        this.owner = loginUrlFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        LoginUrlFetcher loginUrlFetcher = this.owner;
        Object outcome = loginUrlFetcher.execute(null, this);
        if (outcome == Bn.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new o_2(outcome);
    }
}
