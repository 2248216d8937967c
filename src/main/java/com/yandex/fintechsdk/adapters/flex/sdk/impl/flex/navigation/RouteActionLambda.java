/*
 * Wraps a route handler and an Action as a no-argument callback. Calling invoke forwards both to
 * one of two static lambda bodies on FlexRouteHandlerImpl and returns that method's result. The
 * constructor's parameter order fixes which body runs.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.navigation;

import flex.core.model.Action;

import functions.Function0;

public final class RouteActionLambda implements Function0 {
  // Selects which handler lambda runs; set by the constructor used.
  public final int kind;
  public final Action action;
  public final FlexRouteHandlerImpl routeHandler;

  public RouteActionLambda(FlexRouteHandlerImpl routeHandler, Action action) {
    this.kind = 0;
    this.routeHandler = routeHandler;
    this.action = action;
  }

  @Override
  public final Object invoke() {
    // Kind is 0 only from the (routeHandler, action) constructor and 1 only from the (action,
    // routeHandler) constructor. The default branch therefore covers kind 1, which passes the
    // arguments in the reverse order.
    switch (kind) {
      case 0:
        return FlexRouteHandlerImpl.routeActionLambda(routeHandler, action);
      default:
        return FlexRouteHandlerImpl.actionRouteLambda(action, routeHandler);
    }
  }

  public RouteActionLambda(Action action, FlexRouteHandlerImpl routeHandler) {
    this.kind = 1;
    this.action = action;
    this.routeHandler = routeHandler;
  }
}
