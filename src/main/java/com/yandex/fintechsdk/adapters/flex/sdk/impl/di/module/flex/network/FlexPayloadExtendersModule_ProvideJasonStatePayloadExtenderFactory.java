/*
 * Builds a PayloadExtender for Dagger by passing the module and a JasonStateStore to the module's
 * provider method. Each get call fetches the store from its provider anew and rejects a null
 * result before returning the extender. The static create and provideJasonStatePayloadExtender
 * methods let generated component code use the factory object or skip it.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.di.module.flex.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import flex.core.loader.network.PayloadExtender;

import jasonstate.JasonStateStore;

public final class FlexPayloadExtendersModule_ProvideJasonStatePayloadExtenderFactory implements Factory {
  private final FlexPayloadExtendersModule module;

  /**
   * Raw Provider, so its result is cast to JasonStateStore in get; a provider returning another
   * type fails there with ClassCastException.
   */
  private final Provider jasonStateStoreProvider;

  private FlexPayloadExtendersModule_ProvideJasonStatePayloadExtenderFactory(
      FlexPayloadExtendersModule module, Provider jasonStateStoreProvider) {
    this.module = module;
    this.jasonStateStoreProvider = jasonStateStoreProvider;
  }

  @Override
  public PayloadExtender get() {
    return provideJasonStatePayloadExtender(module, (JasonStateStore) jasonStateStoreProvider.get());
  }

  public static FlexPayloadExtendersModule_ProvideJasonStatePayloadExtenderFactory create(
      FlexPayloadExtendersModule module, Provider jasonStateStoreProvider) {
    return new FlexPayloadExtendersModule_ProvideJasonStatePayloadExtenderFactory(module, jasonStateStoreProvider);
  }

  public static PayloadExtender provideJasonStatePayloadExtender(
      FlexPayloadExtendersModule instance, JasonStateStore jasonStateStore) {
    PayloadExtender extender = instance.provideJasonStatePayloadExtender(jasonStateStore);
    // Throws if the module method returns null, so neither get nor this method ever hands a null
    // extender to the graph.
    Preconditions.checkNotNullFromProvides(extender);
    return extender;
  }
}
