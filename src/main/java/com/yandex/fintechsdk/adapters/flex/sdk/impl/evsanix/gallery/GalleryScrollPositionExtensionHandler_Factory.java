/*
 * Dagger factory that builds a GalleryScrollPositionExtensionHandler from an Android Context and a
 * DivVariableController. The get method asks both providers and passes their values to
 * newInstance, which calls the constructor.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.gallery;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.yandex.div.core.expression.variables.DivVariableController;

public final class GalleryScrollPositionExtensionHandler_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider variableControllerProvider;

  private GalleryScrollPositionExtensionHandler_Factory(
      Provider contextProvider,
      Provider variableControllerProvider) {
    this.contextProvider = contextProvider;
    this.variableControllerProvider = variableControllerProvider;
  }

  @Override
  public GalleryScrollPositionExtensionHandler get() {
    // Each call builds a new handler and asks both providers again. Whether the Context and
    // controller are shared between handlers depends on how those providers are scoped; this
    // factory caches nothing.
    return newInstance((Context) contextProvider.get(), (DivVariableController) variableControllerProvider.get());
  }

  public static GalleryScrollPositionExtensionHandler_Factory create(
      Provider contextProvider,
      Provider variableControllerProvider) {
    return new GalleryScrollPositionExtensionHandler_Factory(contextProvider, variableControllerProvider);
  }

  public static GalleryScrollPositionExtensionHandler newInstance(Context context,
      DivVariableController variableController) {
    return new GalleryScrollPositionExtensionHandler(context, variableController);
  }
}
