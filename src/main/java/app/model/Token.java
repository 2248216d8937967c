/*
 * Wraps one string value as an immutable, typed token.
 */
package app.model;

public final class Token {
    public final String value;

    public Token(String value) {
        this.value = value;
    }
}
