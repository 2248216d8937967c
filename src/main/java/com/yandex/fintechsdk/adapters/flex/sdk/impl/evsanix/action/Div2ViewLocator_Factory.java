/*
 * Dagger factory for Div2ViewLocator, which has no dependencies. The create method hands out one
 * shared factory instance, while each get call still constructs a new locator.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action;

import dagger.internal.Factory;

public final class Div2ViewLocator_Factory implements Factory {
  @Override
  public Div2ViewLocator get() {
    return newInstance();
  }

  public static Div2ViewLocator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Div2ViewLocator newInstance() {
    return new Div2ViewLocator();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, and JVM class
   * initialization builds the shared factory exactly once.
   */
  public static final class InstanceHolder {
    static final Div2ViewLocator_Factory INSTANCE = new Div2ViewLocator_Factory();

    private InstanceHolder() {}
  }
}
