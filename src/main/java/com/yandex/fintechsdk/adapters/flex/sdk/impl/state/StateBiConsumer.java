/*
 * Adapts a Function2 target to java.util.function.BiConsumer, with kind choosing how each pair is
 * delivered. Kinds 0 and 1 go through static lambdas on BduiStateManagerImpl. Kinds 2 to 5 and any
 * other value cast the target to a specific callback type and invoke it directly. Any value
 * returned by the target is discarded.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.state;

import callbacks.Callback2;

import consumers.BiCallback;

import functions.Function2;

import app.dispatch2.StateUpdater;

import java.util.function.BiConsumer;

public final class StateBiConsumer implements BiConsumer {
  // Selects how the pair is forwarded to the target.
  public final int kind;
  public final Function2 target;

  public StateBiConsumer(int kind, Function2 target) {
    super();

    this.kind = kind;
    this.target = target;
  }

  @Override // java.util.function.BiConsumer
  public final void accept(Object o, Object o2) {
    // The target type is only checked by these casts, so a kind that does not match the target
    // throws ClassCastException on the first accept call, not at construction.
    switch (kind) {
      case 0:
        BduiStateManagerImpl.stateCallbackLambda(target, o, o2);
        return;
      case 1:
        BduiStateManagerImpl.stateUpdaterLambda((StateUpdater) target, o, o2);
        return;
      case 2:
        ((Callback2) target).invoke(o, o2);
        return;
      case 3:
        ((flex.parser.shared.ParsedCallback) target).invoke(o, o2);
        return;
      case 4:
        ((StateUpdater) target).invoke(o, o2);
        return;
      case 5:
        ((StateUpdater) target).invoke(o, o2);
        return;
      default:
        ((BiCallback) target).invoke(o, o2);
        return;
    }
  }
}
