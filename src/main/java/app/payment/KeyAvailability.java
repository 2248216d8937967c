/*
 * Three key states: missing, needing authentication, or usable without prompting.
 */
package app.payment;

public enum KeyAvailability {
    MISSING,
    AUTHENTICATION_REQUIRED,
    USABLE_SILENTLY
}
