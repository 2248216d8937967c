/*
 * Callback that receives an Android Configuration when the configuration changes.
 */
package app.payment.ui;

import android.content.res.Configuration;

public interface ConfigurationListener {
    void onConfigurationChanged(Configuration configuration);
}
