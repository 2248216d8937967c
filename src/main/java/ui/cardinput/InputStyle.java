/*
 * Holds the style of a card input field: label, required flag, placeholder, description, a raw
 * JSON icon, and the start and end icons used by ActionCoroutine and FocusCoroutine.
 */
package ui.cardinput;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.json.JsonObject;

import app.util.Icon;

@kotlinx.serialization.Serializable
public final class InputStyle {
    public static final InputStyleCompanion Companion = new InputStyleCompanion();
    public final String description;
    public final Icon end;
    public final JsonObject icon;
    public final String label;
    public final String placeholder;
    public final boolean required;
    public final Icon start;

    public InputStyle(int i, String str, boolean z, String str2, String str3, JsonObject element, Icon icon, Icon icon2) {
        // The value 127 covers the seven low bits, so every field is required. For example, i = 63
        // lacks bit 64 (end), and a missing-field exception is thrown. No field has a default.
        if (127 != (i & 127)) {
            PluginExceptionsKt.throwMissingFieldException(i, 127, InputStyleSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.label = str;
        this.required = z;
        this.placeholder = str2;
        this.description = str3;
        this.icon = element;
        this.start = icon;
        this.end = icon2;
    }
}
