/*
 * Companion accessor that hands out the shared serializer held in
 * CanMakeExternalRedirectActionSerializer.
 */
package action.redirect;

import kotlinx.serialization.KSerializer;

public final class LanguageCodeCompanion {
    public final KSerializer serializer() {
        return CanMakeExternalRedirectActionSerializer.serializer;
    }
}
