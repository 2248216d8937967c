/*
 * A serializable action with no properties; its serializer comes from the companion.
 */
package app.serialization;

import app.torvoza.Action2;

@kotlinx.serialization.Serializable
public final class EmptyAction implements Action2 {
    public static final EmptyActionCompanion Companion = new EmptyActionCompanion();
}
