package app.wiring;

import inject.Factory;

import java.util.Optional;

public abstract class EmptyOptionalHolder {
    /**
     * A single shared factory around Optional.empty(), built when the class loads.
     */
    public static final Factory EMPTY_OPTIONAL = Factory.of(Optional.empty());
}
