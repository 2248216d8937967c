package app.refs;

import java.util.concurrent.atomic.AtomicReference;

import flow.ActivationStateFactory;

public final class ReferenceHolder {

    public final AtomicReference reference;

    /**
     * Only reference is kept; the other references live only inside the constructor.
     */
    public ReferenceHolder() {
        new AtomicReference();
        new AtomicReference();
        AtomicReference atomicReference = new AtomicReference();
        this.reference = new AtomicReference();
        // The reference was just created empty, so consume always receives null here.
        ActivationStateFactory.consume(atomicReference.get());
    }
}
