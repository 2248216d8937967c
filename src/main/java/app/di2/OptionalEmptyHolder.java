package app.di2;

import factories.Factory;

import java.util.Optional;

/**
 * Shared factory that always provides an empty Optional.
 */
public abstract class OptionalEmptyHolder {
   public static final Factory EMPTY;

   static {
      Factory factory = Factory.create(Optional.empty());
      EMPTY = factory;
   }
}
