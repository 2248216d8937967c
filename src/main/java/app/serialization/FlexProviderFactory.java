/*
 * Builds a new action handler on each get call, with the handler type chosen by kind. Kind 0 gives
 * ListModelHandler, 1 gives PairModelHandler, and any other value gives TripleListModelHandler.
 * Each handler gets an ActionContext from the first provider and a FlexAdapter from the second.
 */
package app.serialization;

import app.di4.FlexComponentProvider;

import bdui.actions.ActionContext;

import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;

public final class FlexProviderFactory implements Bl.d_2 {
    public final FlexComponentProvider adapterProvider;
    public final int kind;
    public final FlexComponentProvider sdkProvider;

    public FlexProviderFactory(FlexComponentProvider sdkProvider, FlexComponentProvider adapterProvider, int kind) {
        this.kind = kind;
        this.sdkProvider = sdkProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // These casts throw ClassCastException if a provider yields another type.
                return new ListModelHandler((ActionContext) this.sdkProvider.get(), (FlexAdapter) this.adapterProvider.get());
            case 1:
                return new PairModelHandler((ActionContext) this.sdkProvider.get(), (FlexAdapter) this.adapterProvider.get());
            default:
                return new TripleListModelHandler((ActionContext) this.sdkProvider.get(), (FlexAdapter) this.adapterProvider.get());
        }
    }
}
