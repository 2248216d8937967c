/*
 * Dagger factory that builds a DivActionHandlerImpl from a map of string-keyed ActionHandler2
 * instances and a DivVariableController. Both values are taken from their providers on every get
 * call, and the factory keeps no instance between calls. The static newInstance lets generated
 * code construct the handler directly when it already holds both values.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.yandex.div.core.expression.variables.DivVariableController;

import app.actions.ActionHandler2;

import java.util.Map;

public final class DivActionHandlerImpl_Factory implements Factory {
  private final Provider divActionHandlersProvider;

  private final Provider variableControllerProvider;

  private DivActionHandlerImpl_Factory(
      Provider divActionHandlersProvider,
      Provider variableControllerProvider) {
    this.divActionHandlersProvider = divActionHandlersProvider;
    this.variableControllerProvider = variableControllerProvider;
  }

  @Override
  public DivActionHandlerImpl get() {
    // Both provider results are cast without a type check, so a provider bound to the wrong type
    // fails here with ClassCastException, not at create time.
    return newInstance((Map) divActionHandlersProvider.get(),
        (DivVariableController) variableControllerProvider.get());
  }

  public static DivActionHandlerImpl_Factory create(
      Provider divActionHandlersProvider,
      Provider variableControllerProvider) {
    return new DivActionHandlerImpl_Factory(divActionHandlersProvider, variableControllerProvider);
  }

  public static DivActionHandlerImpl newInstance(
      Map<String, ActionHandler2> divActionHandlers,
      DivVariableController variableController) {
    return new DivActionHandlerImpl(divActionHandlers, variableController);
  }
}
