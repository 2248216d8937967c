package app.auth4;

import flow.b0_2;

/**
 * Holds session state and events, and takes an enabled flag and credentials.
 */
public interface ContextualStateHolder {

    b0_2 getSessionState();

    void setEnabled(boolean enabled);

    b0_2 getEvents();

    void setListener(Credentials credentials);
}
