package app.refs;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.flow.StateFlowKt;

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
        // The reference was just created empty, so the state flow always starts from null here.
        StateFlowKt.MutableStateFlow(atomicReference.get());
    }
}
