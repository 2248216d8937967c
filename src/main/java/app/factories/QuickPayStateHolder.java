package app.factories;

import app.auth4.ContextualStateHolder;
import app.auth4.Credentials;
import app.auth4.NoCredentials;

import flow.ActivationStateFactory;
import flow.DerivedValue;

/**
 * Session state starts as NoCredentials; pending starts as null until setEnabled runs.
 */
public final class QuickPayStateHolder implements ContextualStateHolder {
    public final DerivedValue mutableEnabled;
    public final DerivedValue enabled;
    public final DerivedValue mutablePending;
    public final DerivedValue pending;

    public QuickPayStateHolder() {
        super();
        NoCredentials initial = NoCredentials.INSTANCE;
        this.mutableEnabled = ActivationStateFactory.create(initial);
        // The public and mutable fields are the same object, so readers see every update.
        this.enabled = this.mutableEnabled;
        this.mutablePending = ActivationStateFactory.create(null);
        this.pending = this.mutablePending;
    }

    @Override
    public final DerivedValue getSessionState() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean z) {
        DerivedValue activationStateFactory;
        Object current;
        // Retries until no other thread changed the value between read and set; the new flag
        // overwrites it.
        do {
            activationStateFactory = this.mutablePending;
            current = activationStateFactory.getValue();
        } while (!activationStateFactory.compareAndSet(current, Boolean.valueOf(z)));
    }

    @Override
    public final DerivedValue getEvents() {
        return this.pending;
    }

    @Override
    public final void setListener(Credentials listener) {
        DerivedValue activationStateFactory;
        Object current;
        // Same retry loop; the listener replaces any earlier value, null included.
        do {
            activationStateFactory = this.mutableEnabled;
            current = activationStateFactory.getValue();
        } while (!activationStateFactory.compareAndSet(current, listener));
    }
}
