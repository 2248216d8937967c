package app.suspend;

import Cn.c_2;

import wn.o_2;

/**
 * Continuation frame for loader.load. It keeps the resumed value in result and re-enters load with
 * a null argument.
 */
public final class ResumeContinuation extends c_2 {
    public final ResultLoader loader;
    public Object result;
    public int label;

    public ResumeContinuation(ResultLoader resultLoader, c_2 continuation) {
        super(continuation);
        this.loader = resultLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume while leaving the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        Object loaded = this.loader.load(null, this);
        // A suspended call is passed through; a finished one is wrapped as a result.
        return loaded == Bn.a_2.COROUTINE_SUSPENDED ? loaded : new o_2(loaded);
    }
}
