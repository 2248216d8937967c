/*
 * Interface exposing two MutableStateFlow holders plus setters for an enabled flag and
 * Credentials.
 */
package app.auth4;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface ContextualStateHolder {

    MutableStateFlow getSessionState();

    void setEnabled(boolean enabled);

    MutableStateFlow getEvents();

    void setListener(Credentials credentials);
}
