/*
 * Holds the props a custom card input view is created from, filled by the generated serializer.
 */
package ui.cardinput;

import kotlinx.serialization.internal.PluginExceptionsKt;

import app.util.Icon;

@kotlinx.serialization.Serializable
public final class CardInputCustomProps {
    public static final CardInputCustomPropsCompanion Companion = new CardInputCustomPropsCompanion();
    public final String caption;
    public final boolean enabled;
    public final String error;
    public final String footer;
    public final String helper;
    public final String hint;
    public final Icon leading;
    public final Metadata2 metadata;
    public final InputStyle style;
    public final Boolean visible;

    /**
     * Bit i of the mask means that the field in position i was present. Bit 1 (style) is required,
     * and if it is missing a missing-field exception is thrown. Absent optional fields default to
     * null, except enabled, which becomes false, and visible, which becomes Boolean.FALSE and not
     * null. Example: i = 41 (1 + 8 + 32) sets style, enabled and hint from the arguments, leaves
     * leading, metadata, caption, error, helper and footer null, and sets visible to FALSE.
     */
    public CardInputCustomProps(int i, InputStyle inputStyle, Icon icon, Metadata2 metadata2, boolean z, Boolean bool, String str, String str2, String str3, String str4, String str5) {
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, CardInputCustomPropsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.style = inputStyle;
        if ((i & 2) == 0) {
            this.leading = null;
        } else {
            this.leading = icon;
        }
        if ((i & 4) == 0) {
            this.metadata = null;
        } else {
            this.metadata = metadata2;
        }
        if ((i & 8) == 0) {
            this.enabled = false;
        } else {
            this.enabled = z;
        }
        if ((i & 16) == 0) {
            this.visible = Boolean.FALSE;
        } else {
            this.visible = bool;
        }
        if ((i & 32) == 0) {
            this.hint = null;
        } else {
            this.hint = str;
        }
        if ((i & 64) == 0) {
            this.caption = null;
        } else {
            this.caption = str2;
        }
        if ((i & 128) == 0) {
            this.error = null;
        } else {
            this.error = str3;
        }
        if ((i & 256) == 0) {
            this.helper = null;
        } else {
            this.helper = str4;
        }
        if ((i & 512) == 0) {
            this.footer = null;
        } else {
            this.footer = str5;
        }
    }
}
