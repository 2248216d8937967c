/*
 * Holds two MutableStateFlows: one of credentials, starting at NoCredentials, and one of a Boolean
 * flag, starting at null. The public read fields alias the same flow objects as the mutable ones.
 * Each setter replaces its flow's value through a compare-and-set retry loop.
 */
package app.factories;

import app.auth4.ContextualStateHolder;
import app.auth4.Credentials;
import app.auth4.NoCredentials;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class QuickPayStateHolder implements ContextualStateHolder {
    public final MutableStateFlow mutableEnabled;
    public final MutableStateFlow enabled;
    public final MutableStateFlow mutablePending;
    public final MutableStateFlow pending;

    public QuickPayStateHolder() {
        super();
        NoCredentials initial = NoCredentials.INSTANCE;
        this.mutableEnabled = StateFlowKt.MutableStateFlow(initial);
        // This is the same object, not a read-only wrapper, so anyone holding enabled can also
        // write to it.
        this.enabled = this.mutableEnabled;
        this.mutablePending = StateFlowKt.MutableStateFlow(null);
        this.pending = this.mutablePending;
    }

    @Override
    public final MutableStateFlow getSessionState() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean z) {
        MutableStateFlow activationStateFactory;
        Object current;
        do {
            activationStateFactory = this.mutablePending;
            current = activationStateFactory.getValue();
        } while (!activationStateFactory.compareAndSet(current, Boolean.valueOf(z)));
    }

    @Override
    public final MutableStateFlow getEvents() {
        return this.pending;
    }

    @Override
    public final void setListener(Credentials listener) {
        MutableStateFlow activationStateFactory;
        Object current;
        do {
            activationStateFactory = this.mutableEnabled;
            current = activationStateFactory.getValue();
        } while (!activationStateFactory.compareAndSet(current, listener));
    }
}
