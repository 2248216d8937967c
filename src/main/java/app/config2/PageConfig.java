/*
 * Holds a required title and an optional subtitle, set from a bitmask of which fields were
 * present.
 */
package app.config2;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class PageConfig {

    public static final ConfigCompanion Companion = new ConfigCompanion();

    public final String title;

    public final String subtitle;

    public PageConfig(int i, String title, String subtitle) {
        // Mandatory field: title

        if (1 != (i & 1)) {

            PluginExceptionsKt.throwMissingFieldException(i, 1, BindAuthResponseSerializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.title = title;
        // Bit 1 clear leaves subtitle null whatever was passed.
        if ((i & 2) == 0) {
            this.subtitle = null;
        } else {
            this.subtitle = subtitle;
        }
    }
}
