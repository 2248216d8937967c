/*
 * Contract for any object that can hand out a token string when asked.
 */
package app.auth7;

public interface TokenProvider {
    String getToken();
}
