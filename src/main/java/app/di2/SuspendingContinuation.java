/*
 * A continuation for SuspendingOwner.await. Each resume stores the incoming value, marks label,
 * and calls await again with this same object.
 */
package app.di2;

import intrinsics.CoroutineSingletons;
import coroutines.ContinuationImpl;

import results.Result2;

public final class SuspendingContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final SuspendingOwner this$0;

   public SuspendingContinuation(SuspendingOwner owner, ContinuationImpl completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Setting the sign bit leaves the lower label bits as they were.
      this.label |= Integer.MIN_VALUE;
      value = this.this$0.await(this);
      // COROUTINE_SUSPENDED is passed up unchanged, and any other outcome is wrapped in a Result2.
      return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result2(value);
   }
}
