package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action;

import inject.Provider2;
import inject.CoordinatorProvider;

import com.yandex.div.core.expression.variables.DivVariableController;

import app.actions.ActionHandler2;

import java.util.Map;

public final class DivActionHandlerImpl_Factory implements Provider2 {
  private final CoordinatorProvider divActionHandlersProvider;

  private final CoordinatorProvider variableControllerProvider;

  private DivActionHandlerImpl_Factory(
      CoordinatorProvider divActionHandlersProvider,
      CoordinatorProvider variableControllerProvider) {
    this.divActionHandlersProvider = divActionHandlersProvider;
    this.variableControllerProvider = variableControllerProvider;
  }

  @Override
  public DivActionHandlerImpl get() {
    // Both casts are unchecked. The raw Map cast does not check that keys are String or values are
    // ActionHandler2, so a mismatch only shows up when an entry is used. Each call reads both
    // providers afresh.
    return newInstance((Map) divActionHandlersProvider.get(),
        (DivVariableController) variableControllerProvider.get());
  }

  public static DivActionHandlerImpl_Factory create(
      CoordinatorProvider divActionHandlersProvider,
      CoordinatorProvider variableControllerProvider) {
    return new DivActionHandlerImpl_Factory(divActionHandlersProvider, variableControllerProvider);
  }

  public static DivActionHandlerImpl newInstance(
      Map<String, ActionHandler2> divActionHandlers,
      DivVariableController variableController) {
    return new DivActionHandlerImpl(divActionHandlers, variableController);
  }
}
