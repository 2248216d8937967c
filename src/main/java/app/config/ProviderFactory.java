/*
 * Builds a new object on every get() call around the ContentRepository taken from the wrapped
 * provider. Variant 0 gives ItemActionHandlers, and any other variant gives an ItemController.
 */
package app.config;

import app.content.ContentRepository;
import app.di4.FlexComponentProvider;
import app.inject.Provider2;

public final class ProviderFactory implements Provider2 {
    public final int variant;
    public final FlexComponentProvider provider;

    public ProviderFactory(FlexComponentProvider flexComponentProvider, int i) {
        this.variant = i;
        this.provider = flexComponentProvider;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                // The provider must yield a ContentRepository; any other type fails this cast with
                // ClassCastException.
                ContentRepository repository = (ContentRepository) this.provider.get();
                return new ItemActionHandlers(repository);
            }
            default: {
                ContentRepository repository = (ContentRepository) this.provider.get();
                return new ItemController(repository);
            }
        }
    }
}
