/*
 * A ConfigurationListener that does nothing with any configuration it is given.
 */
package app.payment.ui;

import android.content.res.Configuration;

public final class EmptyConfigurationListener implements ConfigurationListener {
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }
}
