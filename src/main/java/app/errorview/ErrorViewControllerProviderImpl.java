/*
 * Supplies the engine with an ErrorViewController by passing the EngineContext straight to a
 * static method on DocumentEngineCreator, without adding any logic of its own.
 */
package app.errorview;

import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.DocumentEngineCreator;

import flex.engine.EngineContext;
import flex.engine.ui.error.controller.ErrorViewController;
import flex.engine.ui.error.provider.ErrorViewControllerProvider;

public final class ErrorViewControllerProviderImpl implements ErrorViewControllerProvider {
    @Override
    public final ErrorViewController get(EngineContext context) {
        return DocumentEngineCreator.$r8$lambda$uW_4LXcwLdj27Xdm6kIFViOXnVA(context);
    }
}
