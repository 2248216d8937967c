package app.serialization;

import app.torvoza.Action;

/**
 * This action has no fields; the Companion exposes its serializer.
 */
@qp.h_2
public final class EmptyAction implements Action {
    public static final EmptyActionCompanion Companion = new EmptyActionCompanion();
}
