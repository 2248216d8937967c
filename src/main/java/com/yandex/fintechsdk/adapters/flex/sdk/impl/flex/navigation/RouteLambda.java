/*
 * Wraps a FlexRouteHandlerImpl as a no-argument callback. Calling invoke returns routeLambda's
 * result when kind is 0 and alternateRouteLambda's result for any other kind passed to the
 * constructor.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.navigation;

import functions.Function0;

public final class RouteLambda implements Function0 {
  // Selects which handler lambda runs.
  public final int kind;
  public final FlexRouteHandlerImpl routeHandler;

  public RouteLambda(FlexRouteHandlerImpl routeHandler, int kind) {
    super();

    this.kind = kind;
    this.routeHandler = routeHandler;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return FlexRouteHandlerImpl.routeLambda(routeHandler);
      default:
        return FlexRouteHandlerImpl.alternateRouteLambda(routeHandler);
    }
  }
}
