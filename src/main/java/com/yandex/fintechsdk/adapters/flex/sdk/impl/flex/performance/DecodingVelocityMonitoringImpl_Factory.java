/*
 * Dagger factory that builds a DecodingVelocityMonitoringImpl around a RenderingEventsListener.
 * The factory stores only the provider, and each get call fetches the listener from it.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.performance;

import dagger.internal.Factory;
import javax.inject.Provider;

import rendering.RenderingEventsListener;

public final class DecodingVelocityMonitoringImpl_Factory implements Factory {
  private final Provider renderingEventsListenerProvider;

  private DecodingVelocityMonitoringImpl_Factory(
      Provider renderingEventsListenerProvider) {
    this.renderingEventsListenerProvider = renderingEventsListenerProvider;
  }

  @Override
  public DecodingVelocityMonitoringImpl get() {
    // A new monitoring instance is created on every call, so sharing depends on how this factory's
    // own provider is scoped. The raw provider result is cast, which fails with ClassCastException
    // on a mismatched binding.
    return newInstance((RenderingEventsListener) renderingEventsListenerProvider.get());
  }

  public static DecodingVelocityMonitoringImpl_Factory create(
      Provider renderingEventsListenerProvider) {
    return new DecodingVelocityMonitoringImpl_Factory(renderingEventsListenerProvider);
  }

  public static DecodingVelocityMonitoringImpl newInstance(
      RenderingEventsListener renderingEventsListener) {
    return new DecodingVelocityMonitoringImpl(renderingEventsListener);
  }
}
