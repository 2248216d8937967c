/*
 * Holds one Dagger factory, created once when the class loads, that always supplies the same empty
 * Optional.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import java.util.Optional;

public abstract class OptionalEmptyHolder {
   public static final Factory EMPTY;

   static {
      Factory factory = InstanceFactory.create(Optional.empty());
      EMPTY = factory;
   }
}
