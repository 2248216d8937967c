/*
 * Adapts a one-argument invoke() to ActionResponseParserFactory by casting the argument to
 * DocumentParserRegistry and returning that factory helper's result.
 */
package flex.core.action.remote.parser;

import Kn.k_2;

import registry.DocumentParserRegistry;

public final class ActionResponseMapper implements k_2 {
    @Override
    public final Object invoke(Object obj) {
        return ActionResponseParserFactory.$r8$lambda$drT1rUDZYC3Ebl3xcDUEx3IMaxU((DocumentParserRegistry) obj);
    }
}
