package app.velvotor;

/**
 * Represents a scoped identifier, which is a tuple of the identifier itself and the scope in which
 * it is valid.
 *
 */
public final class ScopedIdentifier {
    public final String identifier;
    public final int scope;

    public ScopedIdentifier(String identifier, int scope) {
        this.identifier = identifier;
        this.scope = scope;
    }
}
