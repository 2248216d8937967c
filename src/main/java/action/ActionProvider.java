/*
 * Builds one of two action objects on each get call, picked by the kind set in the constructor.
 * Kind 0 wraps the provided OpenBrowserActionHandler in a WebActionHandler. Kind 1 pairs that
 * handler with the name "OpenBrowserAction" and its serializer in a BduiActionInfo.
 */
package action;

import modules.ActionModule;

import providers.Provider2;

import quickpay.analytics.DependencyProvider;

import app.action.OpenBrowserActionHandler;
import app.action.OpenBrowserAction;

import app.torvoza.BduiActionInfo;

public final class ActionProvider implements Provider2 {
    public final DependencyProvider componentName;
    public final int kind;

    @Override
    public final Object get() {
        // Any kind other than 0 goes to the default branch, so the constructor used decides the
        // result.
        switch (kind) {

            case 0: {
                return new WebActionHandler(
                        (OpenBrowserActionHandler) componentName.get()
                );
            }

            default: {
                return new BduiActionInfo(
                        "OpenBrowserAction",
                        (OpenBrowserActionHandler) componentName.get(),
                        OpenBrowserAction.Companion.serializer()
                );
            }
        }
    }

    public ActionProvider(DependencyProvider actionUncompressed) {
        this.kind = 0;
        this.componentName = actionUncompressed;
    }

    /**
     * The ActionModule argument is not stored; choosing this constructor only sets kind 1.
     */
    public ActionProvider(
            ActionModule actionModule,
            DependencyProvider iWasToOpenMapShowPathActionDestinationSettingsRegional
    ) {
        this.kind = 1;
        this.componentName = iWasToOpenMapShowPathActionDestinationSettingsRegional;
    }
}
