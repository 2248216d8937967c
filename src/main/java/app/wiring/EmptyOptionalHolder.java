/*
 * Holds one shared factory for an empty Optional, reused wherever an absent value gets wired.
 */
package app.wiring;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import java.util.Optional;

public abstract class EmptyOptionalHolder {
    public static final Factory EMPTY_OPTIONAL = InstanceFactory.create(Optional.empty());
}
