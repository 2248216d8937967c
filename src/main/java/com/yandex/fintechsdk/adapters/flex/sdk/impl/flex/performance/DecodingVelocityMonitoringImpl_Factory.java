package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.performance;

import inject.Provider2;
import inject.CoordinatorProvider;

import rendering.RenderingEventsListener;

/**
 * No caching: every get() asks the provider for a listener and returns a new
 * DecodingVelocityMonitoringImpl.
 */
public final class DecodingVelocityMonitoringImpl_Factory implements Provider2 {
  private final CoordinatorProvider renderingEventsListenerProvider;

  private DecodingVelocityMonitoringImpl_Factory(
      CoordinatorProvider renderingEventsListenerProvider) {
    this.renderingEventsListenerProvider = renderingEventsListenerProvider;
  }

  @Override
  public DecodingVelocityMonitoringImpl get() {
    // The unchecked cast throws ClassCastException here if the provider yields something other
    // than a RenderingEventsListener.
    return newInstance((RenderingEventsListener) renderingEventsListenerProvider.get());
  }

  public static DecodingVelocityMonitoringImpl_Factory create(
      CoordinatorProvider renderingEventsListenerProvider) {
    return new DecodingVelocityMonitoringImpl_Factory(renderingEventsListenerProvider);
  }

  public static DecodingVelocityMonitoringImpl newInstance(
      RenderingEventsListener renderingEventsListener) {
    return new DecodingVelocityMonitoringImpl(renderingEventsListener);
  }
}
