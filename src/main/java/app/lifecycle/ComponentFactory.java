/*
 * Supplies components from a container, with the branch chosen by the `kind` passed to the
 * constructor. A kind of 7 yields a new `ModelComponent`, and any other kind wraps the container's
 * `ActionModule` provider in a `ProviderHolder`. The three logging callbacks do nothing.
 */
package app.lifecycle;

import actions.ActionModule;
import app.factory.ProviderHolder;
import app.json.ComponentContainer;
import common.ComponentTag;
import components.Provider2;
import models.ModelComponent;
import providers.ComponentProvider;
import ru.talnetro.webview.TrustEventListener;
import services.ServiceLocator;

public final class ComponentFactory implements ComponentMarker, TrustEventListener, ComponentTag, Provider2 {
    public static volatile ComponentFactory instance;
    public final int kind;

    public ComponentFactory(int i) {
        this.kind = i;
    }

    @Override
    public void logInfo(String str) {
    }

    @Override
    public void logWarning(String str) {
    }

    @Override
    public void logError(Exception exc, String str) {
    }

    @Override
    public Object provide(ComponentContainer componentContainer) {
        // The switch matches only 7. Every other kind, for example 0 or 3, falls to the default
        // branch.
        switch (this.kind) {
            case 7:
                Object shared = ModelComponent.shared;
                ServiceLocator serviceLocator = (ServiceLocator) componentContainer.get(ServiceLocator.class);
                return new ModelComponent(0);
            default:
                // The default branch fetches a provider rather than a built `ActionModule`, so the
                // `ProviderHolder` receives the provider object itself.
                ComponentProvider provider = componentContainer.getProvider(ActionModule.class);
                return new ProviderHolder(provider);
        }
    }
}
