/*
 * Four failure cases: no device biometry, no tickets, cancelled prompt, failed signing.
 */
package app.payment;

public enum AuthFailure { NO_BIOMETRY_ON_DEVICE, NO_TICKETS, PROMPT_CANCELLED, SIGN_FAILED }
