/*
 * Two constants giving a key's scope: GLOBAL or LOCAL.
 */
package app.payment;

public enum KeyScope {
    GLOBAL,
    LOCAL
}
