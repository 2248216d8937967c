/*
 * Adapts a LambdaCallback to Consumer, with caseId choosing how the value is forwarded: 0 and 1
 * call a FailingLambda, and any other value calls a ConsumingLambda.
 */
package app.di;

import lambdas.LambdaCallback;

import java.util.function.Consumer;

public final class SwitchingConsumer implements Consumer {
    public final int caseId;
    public final LambdaCallback delegate;

    public SwitchingConsumer(LambdaCallback delegate, int caseId) {
        this.caseId = caseId;
        this.delegate = delegate;
    }

    @Override
    public void accept(Object value) {
        switch (caseId) {
            case 0: {
                // invoke never returns normally for this callback
                ((FailingLambda) delegate).invoke(value);
                // If invoke ever returned, throw null would raise a NullPointerException here.
                throw null;
            }

            case 1: {
                ((FailingLambda) delegate).invoke(value);
                throw null;
            }

            default: {
                ((ConsumingLambda) delegate).invoke(value);
            }
        }
    }
}
