/*
 * A continuation for UserInfoRepository.fetchUserInfo's suspend state machine. It keeps the
 * resumed result and the label naming the state, and invokeSuspend feeds this same object back
 * into fetchUserInfo.
 */
package flow.suspend;

import androidx.annotation.Nullable;

import An.d_2;
import Cn.c_2;

public final class StateMachineContinuation extends c_2 {

    public Object result;
    public int label;
    public final UserInfoRepository owner;

    public StateMachineContinuation(UserInfoRepository owner, d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the next call as a resumption of the suspended function.
        this.label |= 0x80000000;
        return owner.fetchUserInfo(this);
    }
}
