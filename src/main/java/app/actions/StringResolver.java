package app.actions;

public interface StringResolver {
    /**
     * Resolves a value under the given resolver key. The result is returned untyped, as Object.
     */
    Object resolveString_gIAlu_s(String resolverKey, String value);
}
